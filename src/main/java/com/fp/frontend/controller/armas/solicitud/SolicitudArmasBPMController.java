/*
 * Loads a single firearms request (TarmSolicitud) for a process-flow page, enriched with the
 * applicant's personal data, the procedure's classification fields and a state description. On
 * creation, init sets the page size and an empty list, then startQuery is called. create and save
 * are overridden with empty bodies. querydatabase asks for one record rather than a list, and
 * stores it in record before handing it to postQuery.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
@SuppressWarnings("unchecked")
public class SolicitudArmasBPMController extends AbstractController<TarmSolicitud> {

	public SolicitudArmasBPMController() throws Exception {

		super(TarmSolicitud.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		// Called after init so the page size and list are already set when the query starts.
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmSolicitud>();
			// create is overridden below with an empty body, so this call has no effect in this
			// class.
			create();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void create() throws Exception {
	}

	@Override
	protected void querydatabase() {
		try {

			DtoQuery dto = super.getDtoQuery(true);
			// Single-record mode. This is why the response entry is cast to one TarmSolicitud
			// rather than to a list.
			dto.setMultirecord(false);
			// The four person subqueries share one condition: the TcustPersonDetail row of
			// t.personcode whose dateto is the greatest, meaning the most recent version of that
			// person's details.
			SubQuery snombre = new SubQuery(
					"TcustPersonDetail",
					"name",
					"nombre",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			SubQuery snumerodocumento = new SubQuery(
					"TcustPersonDetail",
					"identification",
					"identification",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			SubQuery identificationcatalog = new SubQuery(
					"TcustPersonDetail",
					"identificationcatalog",
					"identificationcatalog",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			SubQuery identificationcatalogcode = new SubQuery(
					"TcustPersonDetail",
					"identificationcatalogcode",
					"identificationcatalogcode",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			// The procedure subqueries all read TarmTramite through i.pk = t.ctramite. A request
			// with no ctramite gets none of these values.
			SubQuery  codigoTramite = new SubQuery("TarmTramite", "pk", "pk", "i.pk = t.ctramite");

			SubQuery tramitetipoautorizacion = new SubQuery("TarmTramite", "tipoautorizacion", "tipoautorizacion","i.pk = t.ctramite");

			SubQuery tramitetipoautorizacioncode = new SubQuery("TarmTramite", "tipoautorizacioncodigo","tipoautorizacioncodigo","i.pk = t.ctramite");

			SubQuery tramitecategoria = new SubQuery("TarmTramite", "categoria", "categoria", "i.pk = t.ctramite");

			SubQuery tramitecategoriacodigo = new SubQuery("TarmTramite", "categoriacodigo", "categoriacodigo","i.pk = t.ctramite");

			SubQuery tramiteusoactividad = new SubQuery("TarmTramite", "usoactividad", "usoactividad", "i.pk = t.ctramite");

			SubQuery tramiteusoactividadcodigo = new SubQuery("TarmTramite", "usoactividadcodigo", "usoactividadcodigo","i.pk = t.ctramite");

			// The state description is looked up in the catalog using the request's own estado and
			// estadocodigo pair.
			SubQuery estado = new SubQuery("TgeneCatalogDetail", "description", "estadoSolicitud", "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");


			dto.addSubQuery(estado);
			dto.addSubQuery(snumerodocumento);
			dto.addSubQuery(snombre);
			dto.addSubQuery(identificationcatalog);
			dto.addSubQuery(identificationcatalogcode);
			dto.addSubQuery(codigoTramite);

			dto.addSubQuery(tramitetipoautorizacion);
			dto.addSubQuery(tramitetipoautorizacioncode);
			dto.addSubQuery(tramitecategoria);
			dto.addSubQuery(tramitecategoriacodigo);
			dto.addSubQuery(tramiteusoactividad);
			dto.addSubQuery(tramiteusoactividadcodigo);

			java.util.HashMap<String, DtoQuery> mtables = new java.util.HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);

			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// On failure only lrecord is reset. record keeps whatever value it held before.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmSolicitud>();
				MessageHelper.setMessageError(resp);

			} else {
				// The same response entry is read twice: once kept as record, and once passed to
				// postQuery as a generic data transport.
				record = (TarmSolicitud) resp.get(beanalias);
				super.postQuery((AbstractDataTransport) resp.get(beanalias));
			}

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Empty body, so a save triggered on this bean sends no request and sets no message.
	 */
	@Override
	public void save() {


	}

}
