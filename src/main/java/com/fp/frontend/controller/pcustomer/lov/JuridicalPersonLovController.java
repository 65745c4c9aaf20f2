package com.fp.frontend.controller.pcustomer.lov;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.enums.EnumLovOption;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.context.RequestContext;

/**
 * Lista de valores de personas juridicas (datos vigentes de TcustPersonDetail con tipo de persona 2). Busca por
 * razon social e identificacion (mfilters name e identification de la pagina) y devuelve la persona
 * seleccionada al cerrar el dialogo. Parametro del dialogo: isJuridical, con el tipo de identificacion (RUC).
 */
@ManagedBean
@ViewScoped
public class JuridicalPersonLovController extends AbstractController<TcustPersonDetail> {

	private static final long serialVersionUID = 1L;

	/** Tipo de persona juridica (catalogo PERSONTYPE). */
	private static final String JURIDICA = "2";

	/** Tipo de identificacion de las personas a mostrar (parametro isJuridical); null para todas. */
	private String identificationcatalog;

	public JuridicalPersonLovController() throws Exception {
		super(TcustPersonDetail.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 10;
			lrecord = new ArrayList<TcustPersonDetail>();
			beanalias = "JURIDICALPERSONLOV";
			identificationcatalog = CallerHelper.getLovParameter("isJuridical");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	private static String literal(String value) {
		return value.replace("'", "''");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			super.addFilterDateto();
			// razon social e identificacion se buscan por coincidencia parcial, no como filtros exactos
			String name = getMfilters().remove("name");
			String identification = getMfilters().remove("identification");
			DtoQuery dto;
			try {
				dto = super.getDtoQuery(true);
			} finally {
				super.addFilter("name", name);
				super.addFilter("identification", identification);
			}
			dto.setOrderby("t.name");
			StringBuilder sql = new StringBuilder("t.persontypecatalog='" + JURIDICA + "'");
			if (name != null && !name.trim().isEmpty()) {
				sql.append(" and upper(t.name) like '%").append(literal(name.trim().toUpperCase())).append("%'");
			}
			if (identification != null && !identification.trim().isEmpty()) {
				sql.append(" and t.identification like '").append(literal(identification.trim())).append("%'");
			}
			if (identificationcatalog != null && !identificationcatalog.trim().isEmpty()) {
				sql.append(" and t.identificationcatalog='").append(literal(identificationcatalog.trim())).append("'");
			}
			Filter filtro = new Filter();
			filtro.setSql(sql.toString());
			dto.addFiltro(filtro);
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TcustPersonDetail>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TcustPersonDetail>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		// la lista de valores no graba
	}

	/**
	 * Devuelve la persona del formulario a quien abrio el dialogo.
	 */
	public void setperson() {
		RequestContext.getCurrentInstance().closeDialog(record);
	}

	/**
	 * Devuelve la persona seleccionada a quien abrio el dialogo.
	 * @param person persona juridica seleccionada
	 */
	public void setperson(TcustPersonDetail person) {
		RequestContext.getCurrentInstance().closeDialog(person);
	}

	/**
	 * Abre el dialogo; quien lo abre recibe un TcustPersonDetail en su onReturn.
	 * @param params parametros del dialogo (isJuridical)
	 */
	public static void openLov(Map<String, List<String>> params) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(EnumLovOption.MODAL.getLabel(), true);
		options.put(EnumLovOption.HEIGHT.getLabel(), 450);
		options.put(EnumLovOption.WIDTH.getLabel(), 700);
		options.put(EnumLovOption.RESIZABLE.getLabel(), false);
		RequestContext.getCurrentInstance().openDialog("/pages/customer/lov/juridicalPersonLov.xhtml", options, params);
	}
}
