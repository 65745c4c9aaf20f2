package com.fp.frontend.controller.armas.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.ins.TarmPlanificacionTramite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

@ManagedBean
@ViewScoped
public class PlanificacionTramiteLovController extends AbstractController<TarmPlanificacionTramite> {

	private static final long serialVersionUID = 1L;

	String centrocontrol;

	public PlanificacionTramiteLovController() throws Exception {
		super(TarmPlanificacionTramite.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		try {
			centrocontrol = CallerHelper.getLovParameter("centrocontrol");
			super.startQuery();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmPlanificacionTramite>();
			beanalias = "CATALOGLOV";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			if (centrocontrol != null) {
				Request request = callerhelper.getRequest();
				DtoQuery dto = super.getDtoQuery(true);
				dto.setOrderby("t.mes , 9 ");

				Filter filtro = new Filter();
				filtro.setSql("(inspeccion is null or inspeccion != 'Y') " + "and cplanificacion in "
						+ "(select o.pk from TarmPlanificacionInspeccion o where "
						+ "o.ccentrocontrol='" + centrocontrol.trim().replace("'", "''") + "' and " + "aprobada='Y')");
				dto.addFiltro(filtro);

				// titular
				SubQuery subqueryName = new SubQuery("TcustPersonDetail", "name", "name",
						" i.pk.personcode = (select o.personcode from TarmDocumentoHabilitante o where o.pk=t.cdocumento) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
				dto.addSubQuery(subqueryName);
				// codigo de planificacion
				SubQuery subqueryCodigoPlanificacion = new SubQuery("TarmPlanificacionInspeccion", "codigo",
						"codigoplanificacion", " i.pk = t.cplanificacion");
				dto.addSubQuery(subqueryCodigoPlanificacion);
				// personcode
				SubQuery subqueryPersoncode = new SubQuery("TarmDocumentoHabilitante", "personcode", "personcode",
						" i.pk = t.cdocumento");
				dto.addSubQuery(subqueryPersoncode);
				// identificacion
				SubQuery subqueryIdentificacion = new SubQuery("TcustPersonDetail", "identification", "identification",
						" i.pk.personcode = (select o.personcode from TarmDocumentoHabilitante o where o.pk=t.cdocumento) and i.pk.dateto = to_date('2999-12-31', 'YYYY-MM-DD')");
				dto.addSubQuery(subqueryIdentificacion);
				// tipo de tramite
				SubQuery subqueryTramite = new SubQuery("TgeneCatalogDetail", "description", "tramite",
						" i.pk.catalog =   (select o.tipotramite        from TarmTramite o where o.pk=t.ctramite)  "
								+ "and i.pk.catalogcode=(select o.tipotramitecodigo from TarmTramite o where o.pk=t.ctramite)");
				dto.addSubQuery(subqueryTramite);
				// categoria
				SubQuery subqueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoria",
						" i.pk.catalog =   (select o.categoria       from TarmTramite o where o.pk=t.ctramite)  "
								+ "and i.pk.catalogcode=(select o.categoriacodigo from TarmTramite o where o.pk=t.ctramite)");
				dto.addSubQuery(subqueryCategoria);
				// usoactividad
				SubQuery subqueryUsoActividad = new SubQuery("TgeneCatalogDetail", "description", "usoactividad",
						" i.pk.catalog =   (select o.usoactividad       from TarmTramite o where o.pk=t.ctramite)  "
								+ "and i.pk.catalogcode=(select o.usoactividadcodigo from TarmTramite o where o.pk=t.ctramite)");
				dto.addSubQuery(subqueryUsoActividad);

				HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
				mtables.put(beanalias, dto);
				request.setQueryTables(mtables);
				Response resp = callerhelper.executeQuery(request);

				if (resp.getResponseCode().compareTo("0") != 0) {
					lrecord = new ArrayList<TarmPlanificacionTramite>();
					MessageHelper.setMessageError(resp);
				} else {
					lrecord = (List<TarmPlanificacionTramite>) resp.get(beanalias);
					super.postQuery(lrecord);
				}
			} else {
				MessageHelper.setMessageError("NO TIENE ASIGNADO UN CENTRO DE CONTROL");
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void setcatalog() {
		RequestContext.getCurrentInstance().closeDialog(this.record);
	}

	public void setcatalog(TarmPlanificacionTramite tarmPlanificacionTramite) {
		RequestContext.getCurrentInstance().closeDialog(tarmPlanificacionTramite);
	}

	/**
	 * Abrir lov
	 * 
	 * @param params
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/armas/lov/planificacionTramiteLov.xhtml", options,
				params);
	}

}
