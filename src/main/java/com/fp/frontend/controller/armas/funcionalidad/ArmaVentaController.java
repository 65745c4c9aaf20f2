/*
 * Lists the signed-in person's weapons that are available for sale. After construction, init sets
 * paging and the alias ARMAS and calls filtro. filtro loads the person's weapon registrations
 * through RegistroArmController and joins their keys into the csolicitud clause, and then
 * startQuery runs. querydatabase sends that clause, a fixed filter and a set of catalog and
 * weapon-type subqueries under query alias ARMASCOMPLETE. csolicitud has to be built before
 * querydatabase runs, because while it is null the query returns without fetching anything.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

@ManagedBean
@ViewScoped
public class ArmaVentaController extends AbstractController<TarmArmas> {

	/**
	 * Filtro sobre cregistro con los registros de armas del usuario en sesion.
	 */
	private String csolicitud;

	public ArmaVentaController() throws Exception {
		super(TarmArmas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}


	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmArmas>();
			record = new TarmArmas();
			beanalias = "ARMAS";
			this.filtro();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			
			// Each SubQuery adds a derived column named by its third argument. The column takes
			// the given field of the named entity for the row matched by the condition, where i is
			// the subquery entity and t is the TarmArmas row. The three catalog subqueries map
			// each code pair, such as marca/marcacodigo, to its catalog description.
			SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail","description","marca","i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
			dto.addSubQuery(subqueryMarca);
			
			SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail","description","color","i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
			dto.addSubQuery(subqueryColor);
			
			SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail","description","estado","i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
			dto.addSubQuery(subqueryEstado);
			
			// The ten TarmTipoArmaExplosivo subqueries all join on i.pk=t.ctipoarmaexplosivo. Each
			// copies one attribute of the weapon type onto the row: class, length, calibre, type
			// and weight unit, plus their codes.
			SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo","clase","cclase","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryClase);	
			
			SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo","clasecodigo","cclasecodigo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryClaseCodigo);
			
			SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo","longitud","clongitud","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryLongitud);	
			
			SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo","longitudcodigo","clongitudcodigo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryLongitudCodigo);
			
			SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo","calibre","ccalibre","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryCalibre);
			
			SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo","calibrecodigo","ccalibrecodigo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryCalibreCodigo);
			
			SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo","tipoarmaexplosivo","ctipoarmaexplosivo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryTipoArma);
			
			SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo","tipoarmaexplosivocodigo","ctipoarmaexplosivocodigo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryTipoArmaCodigo);
			
			SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo","unidadmedidapeso","cunidadmedidapeso","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryUnidad);
			
			SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo","unidadmedidapesocodigo","cunidadmedidapesocodigo","i.pk=t.ctipoarmaexplosivo");
			dto.addSubQuery(subqueryUnidadCodigo);
			
			// Solo el ultimo movimiento de cada arma, en estado de venta y con peso o cantidad disponible
			String filtrofecha = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) " +
					" and t.estado in("+MsgControlArmas.getProperty("codigo_estado_arma_busqueda_venta")+") and (t.peso>0 or t.cantidad>0)";

			
			
			// The state list comes from a property and is spliced in unchanged, so it must already
			// be a comma-separated SQL value list. If the person has no registrations, csolicitud
			// is null and the method returns before querying, leaving lrecord as it was.
			String sql = csolicitud;
			if (sql == null)
				return;

			Filter filtro = new Filter();
			// Example: with registrations 10 and 12, the final clause is the latest-movement
			// filter followed by "and (cregistro=10 or cregistro=12)". The parentheses added in
			// filtro keep the or from escaping the and.
			filtro.setSql(filtrofecha+" and "+sql);
			dto.addFiltro(filtro);
			
			
			dto.setOrderby("pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			request.put("queryalias", "ARMASCOMPLETE");
			Response resp = callerhelper.executeQuery(request);

			// Any response code other than "0" counts as failure: the list is cleared and the
			// server message is shown.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				if (!lrecord.isEmpty()) {
					// The first row becomes the current record. On an empty result, record keeps
					// its previous value.
					record = lrecord.get(0);
				}
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	
	/**
	 * Arma el filtro "(cregistro=... or cregistro=...)" con los registros de armas de la persona en sesion.
	 */
	public void filtro() throws Exception
	{
		// The session entry TSAFEUSERDETAIL must be present. If it is missing, the dereference
		// below throws, and init reports that as an error with csolicitud left null.
		TsafeUserDetail tsafeUserDetail = (TsafeUserDetail)FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
		RegistroArmController registroArmas = new RegistroArmController();
		registroArmas.init();
		// A page size of 3000000 is used so that all of the person's registrations come back in a
		// single page.
		registroArmas.setRecperpage(3000000);
		registroArmas.addFilter("personcode", tsafeUserDetail.getPk().getPersoncode().toString());
		registroArmas.query();
		// Keys are joined with or; for example, keys 5, 7 and 9 give "(cregistro=5 or cregistro=7
		// or cregistro=9)". With no keys, csolicitud stays null and no closing parenthesis is
		// added.
		for (TarmRegistroArmas soli	: registroArmas.getLrecord()) {
			if(csolicitud == null)
			{
				csolicitud = "(cregistro="+soli.getPk();
			}else{
				csolicitud+=" or cregistro="+soli.getPk();
			}
		}
		if (csolicitud != null) {
			csolicitud+=")";
		}
	}
	@Override
	public void save() {
	}

	@Override
	public void postCommit(Response response) throws Exception {
		// Commit handling is delegated to the generic routine, keyed by the ARMAS alias.
		super.postCommitGeneric(response, this.beanalias);
	}

}
