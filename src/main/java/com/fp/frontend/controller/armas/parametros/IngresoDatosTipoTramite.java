/*
 * Backs a JSF screen for maintaining tramite records (TarmTramite). On construction it loads every
 * catalog list the form needs. It queries the records with one subquery per catalog column, so
 * each row carries readable descriptions. For edits, loadEdit turns the record's "Y"/"N" columns
 * and comma-joined codes into checkboxes and multi-select arrays. update turns them back, fills
 * description keys and default values, and then hands the record to the base class. save sends the
 * pending changes in a single request, and the static find helpers run the same query on a
 * throwaway instance to look up other tramites.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

/**
 * Both the editing form and the query engine for TarmTramite, reused by the static find helpers.
 */
@ManagedBean
@ViewScoped
public class IngresoDatosTipoTramite extends AbstractController<TarmTramite> {

	/**
	 * Set to "SI" by loadEdit and to null by create. update reads it to decide whether the tipo
	 * tramite, autorizacion, categoria and uso descriptions must be written into the record.
	 */
	private String editarReg;
	/**
	 * Each boolean below mirrors a "Y"/"N" column of the record. loadEdit reads the column into
	 * it, and the matching onChange method writes it back.
	 */
	private boolean registroGuardia;
	private boolean logo;
	private boolean registroArmas;
	private boolean registroAgenciasSucursales;
	private boolean requiereEvaluacion;
	private boolean requiereInspeccion;
	private boolean documentosHabilitantes;
	private boolean reimpresion;
	private boolean sancionable;
	private boolean caducidadTramitePadreBln;
	private boolean caducidadTramitePadreAltBln;
	private boolean visualizaFechaExpiracionBln;
	/**
	 * True only when the record's tipoautorizacion equals "6". loadEdit and onChangeJurisdiccion
	 * recompute it.
	 */
	private boolean requiereJurisdiccion;

	/**
	 * Catalog lists loaded once in init. The view shows them as options, and catalogos searches
	 * them to turn a stored code into its description.
	 */
	private List<TgeneCatalogDetail> ltipoTramite;
	private List<TgeneCatalogDetail> ltipoAutorizacion;
	private List<TgeneCatalogDetail> lcategoria;
	private List<TgeneCatalogDetail> lusoActividad;
	private List<TgeneCatalogDetail> ltipoCosto;
	private List<TgeneCatalogDetail> lvigenciaMeses;
	private List<TgeneCatalogDetail> ltipoArchivo;
	private List<TgeneCatalogDetail> lflujoTramite;
	private List<TgeneCatalogDetail> lestadosarma;
	private List<TgeneCatalogDetail> ltipofabricacionarma;
	private List<TgeneCatalogDetail> ltipoPersona;
	private List<TgeneCatalogDetail> ljurisdiccion;
	// Utilizado para seleccionar los estados del arma que puede ser utilizado
	// por un tramite
	private String[] selectedEstados;
	/**
	 * Chosen fabrication types, handled the same way as selectedEstados: split from the record in
	 * loadEdit and joined with commas in update.
	 */
	private String[] selectedTipoFabric;
	/**
	 * Label for the parent tramite, built as "pk: tipo autorizacion categoria uso" from the
	 * parent's subquery descriptions. descripcionTrmitePadreAlt does the same for the alternate
	 * parent.
	 */
	private String descripcionTrmitePadre;
	private String descripcionTrmitePadreAlt;

	public IngresoDatosTipoTramite() throws Exception {
		super(TarmTramite.class);
	}

	/**
	 * init has to run before startQuery, because it sets beanalias, the page size and the record
	 * list that the query uses.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();

	}

	private void init() {
		try {
			// Page size for the screen. The static find helpers raise it to 300.
			recperpage = 15;
			lrecord = new ArrayList<TarmTramite>();
			// Alias that keys both the query tables and the save tables, and that is used to read
			// the result back out of the Response.
			beanalias = "TRAMITE";
			ltipoTramite = CatalogDetailController.find("TIPOTRAMITE");
			ltipoAutorizacion = CatalogDetailController.find("TIPOAUTORIZACION");
			lcategoria = CatalogDetailController.find("CATEGORIA");
			lusoActividad = CatalogDetailController.find("USOACTIVIDAD");
			ltipoCosto = CatalogDetailController.find("TIPOCOSTO");
			lvigenciaMeses = CatalogDetailController.find("VIGENCIAMESES");
			// Sorts the validity catalog by its description read as a number. For example "6",
			// "12", "24" stay in numeric order, where string order would put "12" before "6".
			Collections.sort(lvigenciaMeses, new Comparator<TgeneCatalogDetail>() {

				@Override
				public int compare(TgeneCatalogDetail p1, TgeneCatalogDetail p2) {
					// A description that is not numeric throws NumberFormatException here. The
					// catch posts the error, and the lists after this line stay unloaded.
					return new Integer(p1.getDescription()).compareTo(new Integer(p2.getDescription()));
				}

			});
			ltipoArchivo = CatalogDetailController.find("TIPOARCHIVO");
			lflujoTramite = CatalogDetailController.find("FLUJOTRAMITE");
			lestadosarma = CatalogDetailController.find("ESTADOARMA");
			setLtipofabricacionarma(CatalogDetailController.find("TIPOFABRICACION"));
			ltipoPersona = CatalogDetailController.find("PERSONTYPE");
			ljurisdiccion = CatalogDetailController.find("JURISDICCION");

			// Swaps the first and third jurisdiction entries. The catalog must return at least
			// three entries, otherwise the swap throws and the catch reports it.
			Collections.swap(ljurisdiccion, 0, 2);
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);

			// Each subquery matches the detail row whose catalog equals the record's code and
			// whose catalog code equals the record's catalog-name column. The alias names are the
			// keys that loadEdit and onReturnTramite later read from getModifiedData.
			SubQuery stipoTramite = new SubQuery("TgeneCatalogDetail", "description", "destipoTramite",
					"i.pk.catalog = t.tipotramite and  i.pk.catalogcode=t.tipotramitecodigo");
			SubQuery stipoAutorizacion = new SubQuery("TgeneCatalogDetail", "description", "destipoAutorizacion",
					"i.pk.catalog = t.tipoautorizacion and  i.pk.catalogcode=t.tipoautorizacioncodigo");
			SubQuery scategoria = new SubQuery("TgeneCatalogDetail", "description", "descategoria",
					"i.pk.catalog = t.categoria and  i.pk.catalogcode=t.categoriacodigo");
			SubQuery susoactividad = new SubQuery("TgeneCatalogDetail", "description", "desusoactividad",
					"i.pk.catalog = t.usoactividad and  i.pk.catalogcode=t.usoactividadcodigo");
			SubQuery stipocosto = new SubQuery("TgeneCatalogDetail", "description", "destipocosto",
					"i.pk.catalog = t.tipocosto and  i.pk.catalogcode=t.tipocostocodigo");
			SubQuery svigencia = new SubQuery("TgeneCatalogDetail", "description", "desvigencia",
					"i.pk.catalog = t.vigencia and  i.pk.catalogcode=t.vigenciacodigo");
			SubQuery stipoarchivo = new SubQuery("TgeneCatalogDetail", "description", "destipoarchivo",
					"i.pk.catalog = t.tipoarchivo and  i.pk.catalogcode=t.tipoarchivocodigo");
			SubQuery sjurisdiccion = new SubQuery("TgeneCatalogDetail", "description", "desjurisdiccion",
					"i.pk.catalog = t.jurisdiccion and  i.pk.catalogcode=t.jurisdiccioncode");

			dto.addSubQuery(stipoTramite);
			dto.addSubQuery(stipoAutorizacion);
			dto.addSubQuery(scategoria);
			dto.addSubQuery(susoactividad);
			dto.addSubQuery(stipocosto);
			dto.addSubQuery(svigencia);
			dto.addSubQuery(stipoarchivo);
			dto.addSubQuery(sjurisdiccion);
			// Rows come back ordered by primary key.
			dto.setOrderby("t.pk");

			HashMap<String, DtoQuery> mtables = new HashMap<>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" empties lrecord, so the screen shows no rows
			// instead of stale ones.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmTramite>();
				MessageHelper.setMessageError(resp);
			} else {
				// postQuery runs only on success, on the list that was just received.
				lrecord = (List<TarmTramite>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Asks the save to return generated primary keys, so that postCommit can apply them.
			dtosave.setReturnpk(true);

			// If nothing is pending, it returns without calling the server and without posting a
			// message.
			if (!dtosave.pendingProcess())
				return;

			HashMap<String, DtoSave> msave = new HashMap<>();
			msave.put(beanalias, dtosave);

			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				// Commit bookkeeping runs before the success message is posted.
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Prepares the form for an existing record. It must be called after the row is selected and
	 * before the user edits it.
	 */
	public void loadEdit() {
		System.out.println("cargar");
		editarReg = "SI";
		// Each flag is true only if the column is exactly "Y". Null, "N" or any other value gives
		// false.
		registroGuardia = (record.getRegistroguardia() != null && record.getRegistroguardia().equals("Y")) ? true : false;
		registroArmas = (record.getRegistroarmas() != null && record.getRegistroarmas().equals("Y")) ? true : false;
		registroAgenciasSucursales = (record.getRegistroagenciasucursal() != null && record.getRegistroagenciasucursal().equals("Y")) ? true: false;
		requiereEvaluacion = (record.getRequiereevaluacion() != null && record.getRequiereevaluacion().equals("Y")) ? true : false;
		requiereInspeccion = (record.getRequiereinspeccion() != null && record.getRequiereinspeccion().equals("Y")) ? true : false;
		documentosHabilitantes = (record.getDocumentohabilitante() != null && record.getDocumentohabilitante().equals("Y"))? true : false;
		reimpresion = (record.getReimpresion() != null && record.getReimpresion().equals("Y")) ? true : false;
		logo = (record.getLogo() != null && record.getLogo().equals("Y")) ? true : false;
		sancionable = (record.getSancionable() != null && record.getSancionable().equals("Y")) ? true : false;
		caducidadTramitePadreBln = (record.getValidacaducidadpadre() != null && record.getValidacaducidadpadre().equals("Y")) ? true : false;
		caducidadTramitePadreAltBln = (record.getValidacaducidadpadrealt() != null && record.getValidacaducidadpadrealt().equals("Y")) ? true : false;
		visualizaFechaExpiracionBln = (record.getValidaFechaExpiracion() != null && record.getValidaFechaExpiracion().equals("Y")) ? true : false;
		requiereJurisdiccion = (record.getTipoautorizacion() != null && record.getTipoautorizacion().equals("6")) ? true : false;

		if (record.getEstados() != null) {
			// For example, "A,B" becomes ["A","B"]. A null column leaves the selection empty.
			selectedEstados = record.getEstados().split(",");
		} else {
			selectedEstados = null;
		}

		if (record.getTipofabricacion() != null) {
			selectedTipoFabric = record.getTipofabricacion().split(",");
		} else {
			selectedTipoFabric = null;
		}

		// The parent is loaded through the static find, which runs a separate query just to build
		// its label. For example, parent 5 shows as "5: " followed by its four descriptions.
		if (record.getCtramitepadre() != null) {
			TarmTramite tarmTramite = find(record.getCtramitepadre().toString());
			descripcionTrmitePadre = tarmTramite.getPk().toString() + ": "
					+ tarmTramite.getModifiedData().get("destipoTramite") + " "
					+ tarmTramite.getModifiedData().get("destipoAutorizacion") + " "
					+ tarmTramite.getModifiedData().get("descategoria") + " "
					+ tarmTramite.getModifiedData().get("desusoactividad");
		} else {
			descripcionTrmitePadre = null;
		}
		if (record.getCtramitepadrealt() != null) {
			TarmTramite tarmTramite = find(record.getCtramitepadrealt().toString());
			descripcionTrmitePadreAlt = tarmTramite.getPk().toString() + ": "
					+ tarmTramite.getModifiedData().get("destipoTramite") + " "
					+ tarmTramite.getModifiedData().get("destipoAutorizacion") + " "
					+ tarmTramite.getModifiedData().get("descategoria") + " "
					+ tarmTramite.getModifiedData().get("desusoactividad");
		} else {
			descripcionTrmitePadreAlt = null;
		}
	}

	@Override
	public void create() throws Exception {
		System.out.println("create");
		editarReg = null;
		super.create();
		registroGuardia = Boolean.FALSE;
		registroArmas = Boolean.FALSE;
		registroAgenciasSucursales = Boolean.FALSE;
		requiereEvaluacion = Boolean.FALSE;
		requiereInspeccion = Boolean.FALSE;
		documentosHabilitantes = Boolean.FALSE;
		reimpresion = Boolean.FALSE;
		logo = Boolean.FALSE;
		sancionable = Boolean.FALSE;
		selectedEstados = null;
		setSelectedTipoFabric(null);
		descripcionTrmitePadre = null;
		descripcionTrmitePadreAlt = null;
		caducidadTramitePadreBln = Boolean.FALSE;
		caducidadTramitePadreAltBln = Boolean.FALSE;
		// This is the only flag that starts true on a new record. onChangeVisualizaFechaExpiracion
		// therefore clears visualizarPorFechaExpiracion at update time.
		visualizaFechaExpiracionBln = Boolean.TRUE;
		requiereJurisdiccion = Boolean.FALSE;

	}

	@Override
	public void update() throws Exception {
		// The catalog-name columns are fixed constants. Together with each code they form the key
		// that the query's subqueries join on.
		record.setTipotramitecodigo("TIPOTRAMITE");
		record.setTipoautorizacioncodigo("TIPOAUTORIZACION");
		record.setCategoriacodigo("CATEGORIA");
		record.setUsoactividadcodigo("USOACTIVIDAD");
		record.setTipocostocodigo("TIPOCOSTO");
		record.setVigenciacodigo("VIGENCIAMESES");
		record.setTipoarchivocodigo("TIPOARCHIVO");
		record.setFlujotramitecode("FLUJOTRAMITE");
		record.setTipopersonacode("PERSONTYPE");
		record.setJurisdiccioncode("JURISDICCION");

		// On an edit, these four description keys are left as they are. They are refreshed only
		// for new records.
		if (editarReg == null || !editarReg.equals("SI")) {
			catalogos(ltipoTramite, record.getTipotramite(), "destipoTramite");
			catalogos(ltipoAutorizacion, record.getTipoautorizacion(), "destipoAutorizacion");
			catalogos(lcategoria, record.getCategoria(), "descategoria");
			catalogos(lusoActividad, record.getUsoactividad(), "desusoactividad");
		}

		catalogos(ltipoCosto, record.getTipocosto(), "destipocosto");
		catalogos(lvigenciaMeses, record.getVigencia(), "desvigencia");
		catalogos(ltipoArchivo, record.getTipoarchivo(), "destipoarchivo");

		// A missing or empty jurisdiction defaults to "JURECU" before its description is looked
		// up.
		if (record.getJurisdiccion() == null || record.getJurisdiccion().equals(""))
			record.setJurisdiccion("JURECU");

		catalogos(ljurisdiccion, record.getJurisdiccion(), "desjurisdiccion");

		// Copies every checkbox back to its "Y"/"N" column, so the saved values match the form
		// even when a change event never fired.
		onChangeRegistroArmas();
		onChangeRegistroGuardia();
		onChangeRegistroAgenciaSucursal();
		onChangeRequiereEvaluacion();
		onChangeRequiereInspeccion();
		onChangeDocumentosHabilitantes();
		onChangeReimpresion();
		onChangeLogo();
		onChangeSancionable();
		onChangeCaducidadTramPadre();
		onChangeCaducidadTramPadreAlt();
		onChangeVisualizaFechaExpiracion();

		// The column is rebuilt from the selection. For example, ["A","B"] gives "A", then "A,B".
		// A selection with no items leaves it null.
		record.setEstados(null);

		for (String estado : selectedEstados) {
			if (record.getEstados() == null || record.getEstados().trim().length() == 0)
				record.setEstados(estado);
			else
				record.setEstados(record.getEstados() + "," + estado);
		}

		// Asigno los tipos de fabricacion seleccionados a un solo campo
		record.setTipofabricacion(null);
		for (String tipoFac : selectedTipoFabric) {
			if (record.getTipofabricacion() == null || record.getTipofabricacion().trim().length() == 0)
				record.setTipofabricacion(tipoFac);
			else
				record.setTipofabricacion(record.getTipofabricacion() + "," + tipoFac);
		}

		// A maximum of 0 is stored as null.
		if (record.getNumeromaxarmas() != null && record.getNumeromaxarmas().longValue() == 0) {
			record.setNumeromaxarmas(null);
		}

		// The base update runs last, once every derived column and description key has been set.
		super.update();
	}

	/**
	 * Puts the description of the first item whose catalog equals codigo into the record's
	 * modifiedData under the key pk. If nothing matches, the key is left unchanged.
	 */
	public void catalogos(List<TgeneCatalogDetail> list, String codigo, String pk) {
		for (TgeneCatalogDetail item : list) {
			if (codigo.equals(item.getPk().getCatalog())) {
				((TarmTramite) record).modifiedData.put(pk, item.getDescription());
				break;
			}
		}

	}

	/**
	 * This and the other onChange handlers write the checkbox state to its column as "Y" or "N".
	 * They are called both from view events and from update.
	 */
	public void onChangeRegistroArmas() {
		if (registroArmas)
			record.setRegistroarmas("Y");
		else
			record.setRegistroarmas("N");
	}

	public void onChangeRegistroGuardia() {
		if (registroGuardia)
			record.setRegistroguardia("Y");
		else
			record.setRegistroguardia("N");
	}

	public void onChangeRegistroAgenciaSucursal() {
		if (registroAgenciasSucursales)
			record.setRegistroagenciasucursal("Y");
		else
			record.setRegistroagenciasucursal("N");
	}

	public void onChangeRequiereEvaluacion() {
		if (requiereEvaluacion)
			record.setRequiereevaluacion("Y");
		else
			record.setRequiereevaluacion("N");
	}

	public void onChangeRequiereInspeccion() {
		if (requiereInspeccion)
			record.setRequiereinspeccion("Y");
		else
			record.setRequiereinspeccion("N");
	}

	public void onChangeDocumentosHabilitantes() {
		if (documentosHabilitantes)
			record.setDocumentohabilitante("Y");
		else
			record.setDocumentohabilitante("N");
	}

	public void onChangeReimpresion() {
		if (reimpresion)
			record.setReimpresion("Y");
		else
			record.setReimpresion("N");
	}

	public void onChangeLogo() {
		if (logo)
			record.setLogo("Y");
		else
			record.setLogo("N");
	}

	public void onChangeCaducidadTramPadre() {
		if (caducidadTramitePadreBln)
			record.setValidacaducidadpadre("Y");
		else
			record.setValidacaducidadpadre("N");
	}

	public void onChangeCaducidadTramPadreAlt() {
		if (caducidadTramitePadreAltBln)
			record.setValidacaducidadpadrealt("Y");
		else
			record.setValidacaducidadpadrealt("N");
	}

	public void onChangeVisualizaFechaExpiracion() {
		// When checked, it stores "Y" and clears the display text to an empty string. When
		// unchecked, it stores "N" and fills in "AL CANJEAR ARMA" only if the text is empty, so
		// text the user typed is kept.
		if (visualizaFechaExpiracionBln) {
			record.setValidaFechaExpiracion("Y");
			record.setVisualizarPorFechaExpiracion("");
		} else {
			record.setValidaFechaExpiracion("N");
			if (record.getVisualizarPorFechaExpiracion() == null || record.getVisualizarPorFechaExpiracion().isEmpty()) {
				record.setVisualizarPorFechaExpiracion("AL CANJEAR ARMA");
			}
		}
	}

	public void onChangeSancionable() {
		if (sancionable)
			record.setSancionable("Y");
		else
			record.setSancionable("N");
	}

	/**
	 * Applies the same rule as loadEdit, so the jurisdiction field follows changes to the
	 * authorization type.
	 */
	public void onChangeJurisdiccion() {
		requiereJurisdiccion = (record.getTipoautorizacion() != null
				&& record.getTipoautorizacion().equals("6")) ? true : false;
	}

	/**
	 * Builds a new instance, which reloads every catalog, then filters on pk and returns the first
	 * row. If the query fails or matches nothing, get(0) throws, and the catch posts an error and
	 * returns null.
	 */
	public static TarmTramite find(String ctramite) {
		try {
			IngresoDatosTipoTramite cc = new IngresoDatosTipoTramite();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", ctramite);
			cc.querydatabase();
			if (cc.lrecord == null)
				return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {

			MessageHelper.setMessageError(e);
			return null;
		}

	}

	/**
	 * Returns every tramite that matches all four codes at once, up to 300 rows. The list may be
	 * empty.
	 */
	public static List<TarmTramite> find(String tipoTramite, String tipoAutorizacion, String categria, String usoActividad) {
		try {
			IngresoDatosTipoTramite cc = new IngresoDatosTipoTramite();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("tipotramite", tipoTramite);
			cc.addFilter("tipoautorizacion", tipoAutorizacion);
			cc.addFilter("categoria", categria);
			cc.addFilter("usoactividad", usoActividad);
			cc.querydatabase();

			if (cc.lrecord == null)
				return null;
			return cc.lrecord;
		} catch (Throwable e) {

			MessageHelper.setMessageError(e);
			return null;
		}

	}

	/**
	 * Opens the tramite selector and passes the current record's pk under "ctramitepadre". A new
	 * record without a pk sends an empty list.
	 */
	public void openArmaTramiteLov() {
		Map<String, List<String>> params = new HashMap<String, List<String>>();
		List<String> pa = new ArrayList<String>();
		if (record.getPk() != null) {
			pa.add(record.getPk().toString());
		}
		params.put("ctramitepadre", pa);
		BuscarTramiteLovController.openLov(params);
	}

	/**
	 * Called when a row is picked in the selector. It stores the row's pk as the parent and builds
	 * the same label format that loadEdit uses.
	 */
	public void onReturnTramite(SelectEvent event) {
		TarmTramite tarmTramite = (TarmTramite) event.getObject();
		record.setCtramitepadre(tarmTramite.getPk());
		descripcionTrmitePadre = tarmTramite.getPk().toString() + ": "
				+ tarmTramite.getModifiedData().get("destipoTramite") + " "
				+ tarmTramite.getModifiedData().get("destipoAutorizacion") + " "
				+ tarmTramite.getModifiedData().get("descategoria") + " "
				+ tarmTramite.getModifiedData().get("desusoactividad");
	}

	public void onReturnTramiteAlt(SelectEvent event) {
		TarmTramite tarmTramite = (TarmTramite) event.getObject();
		record.setCtramitepadrealt(tarmTramite.getPk());
		descripcionTrmitePadreAlt = tarmTramite.getPk().toString() + ": "
				+ tarmTramite.getModifiedData().get("destipoTramite") + " "
				+ tarmTramite.getModifiedData().get("destipoAutorizacion") + " "
				+ tarmTramite.getModifiedData().get("descategoria") + " "
				+ tarmTramite.getModifiedData().get("desusoactividad");
	}

	/**
	 * Clears the parent link together with its label, so the form does not go on showing a parent
	 * that is no longer stored.
	 */
	public void eliminarTramitePadre() {
		record.setCtramitepadre(null);
		descripcionTrmitePadre = null;
	}

	public void eliminarTramitePadreAlt() {
		record.setCtramitepadrealt(null);
		descripcionTrmitePadreAlt = null;
	}

	public boolean isRegistroGuardia() {
		return registroGuardia;
	}

	public void setRegistroGuardia(boolean registroGuardia) {
		this.registroGuardia = registroGuardia;
	}

	public boolean isRegistroArmas() {
		return registroArmas;
	}

	public void setRegistroArmas(boolean registroArmas) {
		this.registroArmas = registroArmas;
	}

	public boolean isRegistroAgenciasSucursales() {
		return registroAgenciasSucursales;
	}

	public void setRegistroAgenciasSucursales(boolean registroAgenciasSucursales) {
		this.registroAgenciasSucursales = registroAgenciasSucursales;
	}

	public boolean isRequiereEvaluacion() {
		return requiereEvaluacion;
	}

	public void setRequiereEvaluacion(boolean requiereEvaluacion) {
		this.requiereEvaluacion = requiereEvaluacion;
	}

	public boolean isRequiereInspeccion() {
		return requiereInspeccion;
	}

	public void setRequiereInspeccion(boolean requiereInspeccion) {
		this.requiereInspeccion = requiereInspeccion;
	}

	public boolean isDocumentosHabilitantes() {
		return documentosHabilitantes;
	}

	public void setDocumentosHabilitantes(boolean documentosHabilitantes) {
		this.documentosHabilitantes = documentosHabilitantes;
	}

	public List<TgeneCatalogDetail> getLtipoTramite() {
		return ltipoTramite;
	}

	public void setLtipoTramite(List<TgeneCatalogDetail> ltipoTramite) {
		this.ltipoTramite = ltipoTramite;
	}

	public List<TgeneCatalogDetail> getLcategoria() {
		return lcategoria;
	}

	public void setLcategoria(List<TgeneCatalogDetail> lcategoria) {
		this.lcategoria = lcategoria;
	}

	public List<TgeneCatalogDetail> getLusoActividad() {
		return lusoActividad;
	}

	public void setLusoActividad(List<TgeneCatalogDetail> lusoActividad) {
		this.lusoActividad = lusoActividad;
	}

	public List<TgeneCatalogDetail> getLtipoCosto() {
		return ltipoCosto;
	}

	public void setLtipoCosto(List<TgeneCatalogDetail> ltipoCosto) {
		this.ltipoCosto = ltipoCosto;
	}

	public List<TgeneCatalogDetail> getLvigenciaMeses() {
		return lvigenciaMeses;
	}

	public void setLvigenciaMeses(List<TgeneCatalogDetail> lvigenciaMeses) {
		this.lvigenciaMeses = lvigenciaMeses;
	}

	public List<TgeneCatalogDetail> getLtipoArchivo() {
		return ltipoArchivo;
	}

	public void setLtipoArchivo(List<TgeneCatalogDetail> ltipoArchivo) {
		this.ltipoArchivo = ltipoArchivo;
	}

	public List<TgeneCatalogDetail> getLtipoAutorizacion() {
		return ltipoAutorizacion;
	}

	public void setLtipoAutorizacion(List<TgeneCatalogDetail> ltipoAutorizacion) {
		this.ltipoAutorizacion = ltipoAutorizacion;
	}

	public String getEditarReg() {
		return editarReg;
	}

	public void setEditarReg(String editarReg) {
		this.editarReg = editarReg;
	}

	public List<TgeneCatalogDetail> getLflujoTramite() {
		return lflujoTramite;
	}

	public void setLflujoTramite(List<TgeneCatalogDetail> lflujoTramite) {
		this.lflujoTramite = lflujoTramite;
	}

	public boolean isReimpresion() {
		return reimpresion;
	}

	public void setReimpresion(boolean reimpresion) {
		this.reimpresion = reimpresion;
	}

	public String[] getSelectedEstados() {
		return selectedEstados;
	}

	public void setSelectedEstados(String[] selectedEstados) {
		this.selectedEstados = selectedEstados;
	}

	public List<TgeneCatalogDetail> getLestadosarma() {
		return lestadosarma;
	}

	public void setLestadosarma(List<TgeneCatalogDetail> lestadosarma) {
		this.lestadosarma = lestadosarma;
	}

	public String getDescripcionTrmitePadre() {
		return descripcionTrmitePadre;
	}

	public void setDescripcionTrmitePadre(String descripcionTrmitePadre) {
		this.descripcionTrmitePadre = descripcionTrmitePadre;
	}

	public String getDescripcionTrmitePadreAlt() {
		return descripcionTrmitePadreAlt;
	}

	public void setDescripcionTrmitePadreAlt(String descripcionTrmitePadreAlt) {
		this.descripcionTrmitePadreAlt = descripcionTrmitePadreAlt;
	}

	public List<TgeneCatalogDetail> getLtipoPersona() {
		return ltipoPersona;
	}

	public void setLtipoPersona(List<TgeneCatalogDetail> ltipoPersona) {
		this.ltipoPersona = ltipoPersona;
	}

	public List<TgeneCatalogDetail> getLjurisdiccion() {
		return ljurisdiccion;
	}

	public void setLjurisdiccion(List<TgeneCatalogDetail> ljurisdiccion) {
		this.ljurisdiccion = ljurisdiccion;
	}

	public boolean isLogo() {
		return logo;
	}

	public void setLogo(boolean logo) {
		this.logo = logo;
	}

	public boolean isSancionable() {
		return sancionable;
	}

	public void setSancionable(boolean sancionable) {
		this.sancionable = sancionable;
	}

	public boolean isCaducidadTramitePadreBln() {
		return caducidadTramitePadreBln;
	}

	public void setCaducidadTramitePadreBln(boolean caducidadTramitePadreBln) {
		this.caducidadTramitePadreBln = caducidadTramitePadreBln;
	}

	public boolean isCaducidadTramitePadreAltBln() {
		return caducidadTramitePadreAltBln;
	}

	public void setCaducidadTramitePadreAltBln(boolean caducidadTramitePadreAltBln) {
		this.caducidadTramitePadreAltBln = caducidadTramitePadreAltBln;
	}

	public boolean isVisualizaFechaExpiracionBln() {
		return visualizaFechaExpiracionBln;
	}

	public void setVisualizaFechaExpiracionBln(boolean visualizaFechaExpiracionBln) {
		this.visualizaFechaExpiracionBln = visualizaFechaExpiracionBln;
	}

	public boolean isRequiereJurisdiccion() {
		return requiereJurisdiccion;
	}

	public void setRequiereJurisdiccion(boolean requiereJurisdiccion) {
		this.requiereJurisdiccion = requiereJurisdiccion;
	}

	public List<TgeneCatalogDetail> getLtipofabricacionarma() {
		return ltipofabricacionarma;
	}

	public void setLtipofabricacionarma(List<TgeneCatalogDetail> ltipofabricacionarma) {
		this.ltipofabricacionarma = ltipofabricacionarma;
	}

	public String[] getSelectedTipoFabric() {
		return selectedTipoFabric;
	}

	public void setSelectedTipoFabric(String[] selectedTipoFabric) {
		this.selectedTipoFabric = selectedTipoFabric;
	}

}
