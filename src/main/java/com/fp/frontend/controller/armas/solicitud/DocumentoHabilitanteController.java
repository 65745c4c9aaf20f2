package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Documentos habilitantes (permisos y autorizaciones) emitidos al aprobar una solicitud. Lo usan como hijo las
 * pantallas que emiten, firman, suspenden o cancelan el documento y como ayudante de consultas.
 */
@ManagedBean
@ViewScoped
public class DocumentoHabilitanteController extends AbstractController<TarmDocumentoHabilitante> {

	private static final long serialVersionUID = 1L;

	/** Estado del documento aprobado (catalogo ESTADODOCUMENTO). */
	private static final String APROBADO = "APR";
	/** Tipo de autorizacion del tramite que es una autorizacion (no un permiso). */
	private static final String TIPO_AUTORIZACION = "1";
	/** Categoria del tramite de produccion (fabricacion). */
	private static final String CATEGORIA_PRODUCCION = "4";
	/** Categoria del tramite de importacion. */
	private static final String CATEGORIA_IMPORTACION = "8";

	/** Orden de la consulta de los finders; null ordena por pk. */
	private String orderby;
	/** Condicion HQL adicional de los finders. */
	private String sqlfiltro;

	public DocumentoHabilitanteController() throws Exception {
		super(TarmDocumentoHabilitante.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmDocumentoHabilitante>();
			beanalias = "PERMISOSAUTORIZACIONES";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Consulta con el titular (nombre, nodocumento), el tramite (ctramite) y las descripciones del tramite
	 * (tipotramite, tipoautorizacion, categoria, usoactividad) y del estado del documento.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby(orderby != null ? orderby : "pk");
			if (sqlfiltro != null) {
				Filter filtro = new Filter();
				filtro.setSql(sqlfiltro);
				dto.addFiltro(filtro);
			}
			dto.addSubQuery(new SubQuery("TcustPersonDetail", "name", "nombre",
					"i.pk.personcode=t.personcode and i.pk.dateto=to_date('2999-12-31','YYYY-MM-DD')"));
			dto.addSubQuery(new SubQuery("TcustPersonDetail", "identification", "nodocumento",
					"i.pk.personcode=t.personcode and i.pk.dateto=to_date('2999-12-31','YYYY-MM-DD')"));
			dto.addSubQuery(new SubQuery("TarmTramite", "pk", "ctramite", "i.pk=t.ctramite"));
			dto.addSubQuery(tramite("tipotramite", "tipotramite", "tipotramitecodigo"));
			dto.addSubQuery(tramite("tipoautorizacion", "tipoautorizacion", "tipoautorizacioncodigo"));
			dto.addSubQuery(tramite("categoria", "categoria", "categoriacodigo"));
			dto.addSubQuery(tramite("usoactividad", "usoactividad", "usoactividadcodigo"));
			// clases de arma que cubre la categoria del tramite (codigo legal del catalogo, separadas por coma)
			dto.addSubQuery(tramite("legalcode", "clase", "categoria", "categoriacodigo"));
			dto.addSubQuery(new SubQuery("TgeneCatalogDetail", "description", "estadodocumento",
					"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocode"));
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmDocumentoHabilitante>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmDocumentoHabilitante>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Descripcion de un catalogo del tramite del documento.
	 */
	private static SubQuery tramite(String alias, String campo, String campocodigo) {
		return tramite("description", alias, campo, campocodigo);
	}

	/**
	 * Columna del catalogo de un campo del tramite del documento.
	 */
	private static SubQuery tramite(String columna, String alias, String campo, String campocodigo) {
		return new SubQuery("TgeneCatalogDetail", columna, alias,
				"i.pk.catalog=(select o." + campo + " from TarmTramite o where o.pk=t.ctramite)"
						+ " and i.pk.catalogcode=(select o." + campocodigo + " from TarmTramite o where o.pk=t.ctramite)");
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			Request request = callerhelper.getRequest();
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	private static String literal(String value) {
		return value == null ? "null" : "'" + value.replace("'", "''") + "'";
	}

	/**
	 * Condicion: el documento es de cualquiera de los registros del arma indicada por su codigo (carma) o por
	 * su codigoarma (comun a todos los registros del arma).
	 */
	private static String sqlArma(String arma) {
		return "t.carma in (select a.pk from TarmArmas a where a.codigoarma=" + literal(arma)
				+ " or a.codigoarma=(select b.codigoarma from TarmArmas b where b.pk=" + literal(arma) + "))";
	}

	/**
	 * Condicion: documento aprobado y no caducado cuyo tramite es de la categoria indicada.
	 */
	private static String sqlVigentesCategoria(String categoria) {
		return "t.estado='" + APROBADO + "' and t.fechaexpiracion>=sysdate"
				+ " and t.ctramite in (select r.pk from TarmTramite r where r.categoria=" + literal(categoria) + ")";
	}

	/**
	 * Ejecuta la consulta de un finder.
	 * @return controlador con el resultado en lrecord
	 */
	private static DocumentoHabilitanteController consultar(String campo, String valor, String sql, String orden)
			throws Exception {
		DocumentoHabilitanteController cc = new DocumentoHabilitanteController();
		cc.init();
		cc.recperpage = 300;
		if (campo != null && valor == null) {
			// sin valor el filtro se quitaria y se consultarian todos los documentos
			return cc;
		}
		if (campo != null) {
			cc.addFilter(campo, valor);
		}
		cc.sqlfiltro = sql;
		cc.orderby = orden;
		cc.querydatabase();
		return cc;
	}

	private static TarmDocumentoHabilitante primero(String campo, String valor, String sql, String orden) {
		try {
			DocumentoHabilitanteController cc = consultar(campo, valor, sql, orden);
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	private static List<TarmDocumentoHabilitante> lista(String campo, String valor, String sql, String orden) {
		try {
			DocumentoHabilitanteController cc = consultar(campo, valor, sql, orden);
			return cc.lrecord == null ? new ArrayList<TarmDocumentoHabilitante>() : cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return new ArrayList<TarmDocumentoHabilitante>();
		}
	}

	/******************** COMANDOS ESTATICOS *********************/

	/**
	 * Documento por su codigo (pk = cdocumento).
	 * @param cdocumento codigo del documento
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante find(String cdocumento) {
		return primero("pk", cdocumento, null, null);
	}

	/**
	 * Documento por su codigo (pk = cdocumento).
	 * @param cdocumento codigo del documento
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante findPorCodigo(String cdocumento) {
		return find(cdocumento);
	}

	/**
	 * Documento por su codigo (pk = cdocumento).
	 * @param cdocumento codigo del documento
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante findPorCDocumento(String cdocumento) {
		return find(cdocumento);
	}

	/**
	 * Primer documento emitido para la solicitud.
	 * @param csolicitud codigo de la solicitud
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante findPorSolicitud(String csolicitud) {
		return primero("csolicitud", csolicitud, null, null);
	}

	/**
	 * Todos los documentos de la persona, del mas reciente al mas antiguo.
	 * @param personcode codigo de la persona
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findByPersonCode(Integer personcode) {
		return lista("personcode", personcode == null ? null : personcode.toString(), null, "t.fechaemision desc");
	}

	/**
	 * Documentos aprobados y vigentes de la persona cuyo tramite es de la categoria indicada.
	 * @param personcode codigo de la persona
	 * @param categoria categoria del tramite (catalogo de TarmTramite.categoria)
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findpersoncode(String personcode, String categoria) {
		return lista("personcode", personcode, sqlVigentesCategoria(categoria), "t.fechaemision desc");
	}

	/**
	 * Documentos con los que la persona carga su inventario: los mismos que {@link #findpersoncode}.
	 * @param personcode codigo de la persona
	 * @param categoria categoria del tramite
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findpersoncodeInventario(String personcode, String categoria) {
		return findpersoncode(personcode, categoria);
	}

	/**
	 * Documentos aprobados y vigentes de la persona para produccion (categoria 4).
	 * @param personcode codigo de la persona
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findByPerson_Produccion(String personcode) {
		return findpersoncode(personcode, CATEGORIA_PRODUCCION);
	}

	/**
	 * Documentos aprobados y vigentes de la persona para importacion (categoria 8).
	 * @param personcode codigo de la persona
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findByPerson_Importacion(String personcode) {
		return findpersoncode(personcode, CATEGORIA_IMPORTACION);
	}

	/**
	 * Documentos con los que la persona carga el inventario de su produccion (categoria 4).
	 * @param personcode codigo de la persona
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findByPerson_Inventario(String personcode) {
		return findpersoncodeInventario(personcode, CATEGORIA_PRODUCCION);
	}

	/**
	 * Autorizaciones (tramite con tipo de autorizacion 1) aprobadas de la persona.
	 * @param personcode codigo de la persona
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findPorPersoncodeaut(String personcode) {
		return lista("personcode", personcode, "t.estado='" + APROBADO + "' and t.ctramite in (select r.pk from TarmTramite r"
				+ " where r.tipoautorizacion='" + TIPO_AUTORIZACION + "')", "t.fechaemision desc");
	}

	/**
	 * Ultimo documento (permiso) emitido para el arma.
	 * @param arma codigo del arma (carma) o su codigoarma
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante findxarma(String arma) {
		return primero(null, null, sqlArma(arma), "t.fechaemision desc");
	}

	/**
	 * Ultimo documento (permiso) emitido a la persona para el arma.
	 * @param codigoarma codigo del arma (codigoarma) o su carma
	 * @param personcode codigo de la persona
	 * @return documento o null
	 */
	public static TarmDocumentoHabilitante findxarma(String codigoarma, String personcode) {
		return primero("personcode", personcode, sqlArma(codigoarma), "t.fechaemision desc");
	}

	/**
	 * Documentos aprobados del centro de control, de tramites que requieren inspeccion, que caducan entre las
	 * dos fechas: las habilitaciones a inspeccionar en la planificacion.
	 * @param fechainicio inicio del periodo
	 * @param fechafin fin del periodo
	 * @param centroControl centro de control
	 * @return documentos (vacia si no hay)
	 */
	public static List<TarmDocumentoHabilitante> findInspeccionesGenerar(Date fechainicio, Date fechafin,
			TarmCentroControl centroControl) {
		try {
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
			String sql = "t.estado='" + APROBADO + "'"
					+ " and t.fechaexpiracion>=to_date('" + formato.format(fechainicio) + " 00:00:00','yyyy-mm-dd hh24:mi:ss')"
					+ " and t.fechaexpiracion<=to_date('" + formato.format(fechafin) + " 23:59:59','yyyy-mm-dd hh24:mi:ss')"
					+ " and t.ctramite in (select r.pk from TarmTramite r where r.requiereinspeccion='Y')";
			DocumentoHabilitanteController cc = new DocumentoHabilitanteController();
			cc.init();
			cc.recperpage = 100000;
			cc.addFilter("centrocontrol", String.valueOf(centroControl.getPk()));
			cc.sqlfiltro = sql;
			cc.orderby = "t.fechaexpiracion";
			cc.querydatabase();
			return cc.lrecord == null ? new ArrayList<TarmDocumentoHabilitante>() : cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return new ArrayList<TarmDocumentoHabilitante>();
		}
	}
}
