/*
 * Backs a view-scoped screen that lists, creates, edits and deactivates storage-site records, and
 * converts their coordinates between decimal degrees and degrees/minutes/seconds. On construction
 * the province list and the TIPOCOMERCIO catalog are loaded, then the query runs; querydatabase
 * asks only for ACT rows and adds the person name, document number and catalog description through
 * subqueries. A person picked in the lookup is either kept in the filters, for create to copy into
 * a new record, or written straight onto the current record. The cascading selects are driven by
 * executeProvince and executeCanton. evento and openMapPorCoordenandas move coordinates between
 * the record and the split fields in either direction.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.param.TarmSitioAlmacenamiento;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneParroquia;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.primefaces.event.SelectEvent;

/**
 * Managed bean kept alive for the view, so the lookup lists, the selected record and the
 * coordinate fields persist across requests on the same page.
 */
@ManagedBean
@ViewScoped
public class SitioAlmacenamientoController extends AbstractController<TarmSitioAlmacenamiento> {

	public SitioAlmacenamientoController() throws Exception {
		super(TarmSitioAlmacenamiento.class);
	}

	/**
	 * Options for the cascading location selects; executeProvince replaces the cantons and empties
	 * parishes and cities, and executeCanton refills those two.
	 */
	private List<TgeneProvince> lprovinces;
	private List<TgeneCanton> lcantones;
	private List<TgeneParroquia> lparroquias;
	private List<TgeneCity> lcities;

	/**
	 * TIPOCOMERCIO catalog details loaded in init; update searches them so the chosen type's
	 * description can be shown.
	 */
	private List<TgeneCatalogDetail> tipoComercio;

	/**
	 * True after update or edit, false after create.
	 */
	private Boolean btnEditar = false;

	/**
	 * Decimal coordinates as typed, parsed into the record by evento and cleared by
	 * changeUbicacion and openMapPorCoordenandas.
	 */
	private String latitud, longitud;

	/**
	 * Starts as "Ecuador"; executeCiudad replaces it with the first city of the canton, e.g.
	 * "Quito, Ecuador".
	 */
	private String direccionGoogleMap;

	/**
	 * update refuses to run while this is null or empty; the value "coodernadas" makes
	 * openMapPorCoordenandas rebuild the record's coordinates from the split fields.
	 */
	private String tipoMapa;
	/**
	 * Degree, minute and second parts as strings, filled by evento and read back by
	 * openMapPorCoordenandas.
	 */
	private String latitudG, latitudM, latitudS, longuitudG, longuitudM, longuitudS;
	/**
	 * Hemisphere words: "norte"/"sur" and "este"/"oeste"; only "sur" and "oeste" make
	 * transformarCoordenadas negate.
	 */
	private String latitudGMS, longitudGMS;

	/**
	 * init runs before startQuery so the alias, page size and lookup lists are ready before any
	 * query.
	 */
	@PostConstruct
	private void postconstruct() {
		setDireccionGoogleMap("Ecuador");
		init();
		super.startQuery();
	}

	/**
	 * Lookup failures become page messages instead of exceptions, so the screen still opens with
	 * empty lists. beanalias is the key under which query and save tables are sent and results
	 * read back.
	 */
	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<>();
			beanalias = "CATALOGDETAIL";
			
			lprovinces = ProvinceController.find("EC");
			tipoComercio = CatalogDetailController.find("TIPOCOMERCIO");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Sets defaults on the new record; catalog code "TIPOCOMERCIO" matches the join used by the
	 * tipocomercio subquery in querydatabase.
	 */
	public void create() throws Exception {
		super.create();
		record.setCountrycode("EC");
		record.setTipocomerciocodigo("TIPOCOMERCIO");
		record.setEstado("ACT");
		btnEditar = false;

		// onReturnPersonLov stores the person code as a String filter, so it is parsed back to an
		// int here, and the name and document go to modifiedData for display.
		if (getMfilters().get("personcode") != null) {
			record.setPersoncode(Integer.parseInt(((String) getMfilters().get("personcode")).toString()));
			record.getModifiedData().put("nombre", getMfilelds().get("nombre"));
			record.getModifiedData().put("numeroDocumento", getMfilelds().get("numeroDocumento"));

		}
		if (getMfilters().get("tipocomercio") != null) {
			record.setTipocomercio(((String) getMfilters().get("tipocomercio")).toString());
		}
	}

	/**
	 * Checks map type, then both coordinates, then person; the first failure shows its message and
	 * returns before super.update. catalogos then copies the type description into modifiedData so
	 * the grid shows it without a new query.
	 */
	public void update() throws Exception {
		// revisar que haya selecionado alguno
		if (tipoMapa == null || "".equals(tipoMapa)) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipoMapa"));
			return;
		}
		// revisar que se hayan ingresado longitud y latitud
		if ((record.getLatitud() == null || record.getLongitud() == null)) {
			MessageHelper.setMessageError(MsgControlArmas
					.getProperty("mg_error_seleccioneeltipodedocumentooingreselongitudlatitud"));
			return;
		}
		// revisar que se haya seleccionado la persona
		if (record.getPersoncode() == null) {
			MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_error_numerodocumento"));
			return;
		}

		catalogos(tipoComercio, record.getTipocomercio(), "tipocomercio");

		super.update();
		btnEditar = true;
	};

	/**
	 * executeProvince empties parishes and cities before executeCanton refills them, so this order
	 * reloads all three levels for the saved province and canton.
	 */
	public void edit() {
		executeProvince();
		executeCanton();
		btnEditar = true;
	}

	@Override
	protected void querydatabase() {
		try {
			addFilter("estado", "ACT");
			DtoQuery dto = super.getDtoQuery(true);

			dto.setOrderby("t.bodega");

			// Takes the person detail row with the greatest dateto, so name and document come from
			// the latest version of the person.
			SubQuery snombre = new SubQuery("TcustPersonDetail", "name", "nombre",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			SubQuery snumerodocumento = new SubQuery("TcustPersonDetail", "identification", "numeroDocumento",
					"i.pk.personcode = t.personcode and  i.pk.dateto=(select max(dt.pk.dateto) from TcustPersonDetail dt where dt.pk.personcode=t.personcode)");

			SubQuery tipoComercio = new SubQuery("TgeneCatalogDetail", "description", "tipocomercio",
					"i.pk.catalog = t.tipocomercio and  i.pk.catalogcode=t.tipocomerciocodigo");

			dto.addSubQuery(snombre);
			dto.addSubQuery(snumerodocumento);
			dto.addSubQuery(tipoComercio);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmSitioAlmacenamiento>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Asks for generated keys to be returned; postCommit gets the response only when the code is
	 * "0", otherwise the error is shown.
	 */
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();
			msave.put(beanalias, dtosave);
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

	/**
	 * Does not delete: the record gets estado INA, leaves the displayed list and goes to
	 * addUpdated, and querydatabase's ACT filter keeps it hidden afterwards.
	 */
	public void remove() {
		if (record != null) {
			record.setEstado("INA");

			try {
				removefromlista(lrecord, record);
				addUpdated(record);
			} catch (Exception e) {
				MessageHelper.setMessageError(e);
			}
		}
	}

	/**
	 * Removes only the first row whose rowkey matches; the break matters because size was read
	 * before the loop and removal shifts the later indices.
	 */
	private void removefromlista(List<TarmSitioAlmacenamiento> ldata, TarmSitioAlmacenamiento abstractbean)
			throws Exception {
		int size = ldata.size();

		for (int i = 0; i < size; i++) {
			if (ldata.get(i).rowkey() == abstractbean.rowkey()) {
				ldata.remove(i);
				break;
			}
		}

	}

	public void executeProvince() {

		lcantones = CantonController.find(record.getCountrycode(), record.getProvincecode());
		lparroquias = new ArrayList<TgeneParroquia>();
		lcities = new ArrayList<TgeneCity>();
	}

	/**
	 * Skipped when the country code is null or empty, leaving the lists as executeProvince left
	 * them.
	 */
	public void executeCanton() {
		if (record.getCountrycode() != null && record.getCountrycode().compareTo("") != 0) {
			lparroquias = ParroquiaController.find(record.getCountrycode(), record.getProvincecode(),
					record.getCantoncode());
			lcities = CityController.find(record.getCountrycode(), record.getProvincecode(), record.getCantoncode());
		}
	}

	/**
	 * The local list shadows the lcities field, so the city select is unchanged; only the map
	 * address is updated.
	 */
	public void executeCiudad() {
		if (getRecord().getCantoncode() != null && getRecord().getCantoncode().compareTo("") != 0) {
			List<TgeneCity> lcities = CityController.find(record.getCountrycode(), record.getProvincecode(),
					record.getCantoncode());

			if (lcities != null && !lcities.isEmpty()) {
				setDireccionGoogleMap(lcities.get(0).getDescription() + ", " + "Ecuador");
			}

		}
	}

	public void openPersonLov() {
		Map<String, List<String>> params = new HashMap<>();
		PersonLovController.openLov(params);
	}

	/**
	 * Keeps the choice in filters and fields rather than on the record; create reads them when it
	 * builds a new record.
	 */
	public void onReturnPersonLov(SelectEvent event) throws Exception {
		TcustPersonDetail tp = (TcustPersonDetail) event.getObject();
		super.addFilter("personcode", tp.getPk().getPersoncode().toString());
		super.addField("nombre", tp.getName());
		super.addField("numeroDocumento", tp.getIdentification());
	}

	/**
	 * Writes the choice directly onto the record being edited.
	 */
	public void onReturnPersonDialogLov(SelectEvent event) throws Exception {
		TcustPersonDetail t = (TcustPersonDetail) event.getObject();

		record.getModifiedData().put("nombre", t.getName());
		record.getModifiedData().put("numeroDocumento", t.getIdentification());
		record.setPersoncode(t.getPk().getPersoncode());
	}

	/**
	 * Runs a throwaway instance with a 300-row page filtered by pk; returns null for no rows or on
	 * error, never an empty list.
	 */
	public static List<TarmSitioAlmacenamiento> find(String code) {

		try {

			SitioAlmacenamientoController cc = new SitioAlmacenamientoController();

			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", code);
			cc.querydatabase();

			if ((cc.lrecord == null) || (cc.lrecord.isEmpty()))
				return (null);

			return (cc.lrecord);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
		return (null);
	}

	/**
	 * Linear search on the catalog code; the first match wins, and no match leaves modifiedData
	 * unchanged.
	 */
	public void catalogos(List<TgeneCatalogDetail> list, String codigo, String pk) {
		for (TgeneCatalogDetail item : list) {
			if (codigo.equals(item.getPk().getCatalog())) {
				((TarmSitioAlmacenamiento) record).modifiedData.put(pk, item.getDescription());
				break;
			}
		}

	}

	/**
	 * The sign is stripped before transformarGrados because intValue truncates toward zero, so
	 * -0.18 would give degree 0 and the sign would be lost. Example: "-0.180653" gives "sur" and
	 * parts 0, 10, 50.3508.
	 */
	public void evento() {

		getRecord().setLatitud(new BigDecimal(getLatitud()));
		getRecord().setLongitud(new BigDecimal(getLongitud()));

		// Longuitud
		String longuitud = getRecord().getLongitud().toString();

		if (longuitud.contains("-")) {
			longuitud = longuitud.replace("-", "");
			setLongitudGMS("oeste");
		} else
			setLongitudGMS("este");

		String[] longitud = transformarGrados(longuitud);

		// Latitud
		String latitud = getRecord().getLatitud().toString();

		if (latitud.contains("-")) {
			latitud = latitud.replace("-", "");
			setLatitudGMS("sur");
		} else
			setLatitudGMS("norte");

		String[] lat = transformarGrados(latitud);
		// Setear Latitud
		setLatitudG(lat[0]);
		setLatitudM(lat[1]);
		setLatitudS(lat[2]);
		// Setear Longuitud
		setLonguitudG(longitud[0]);
		setLonguitudM(longitud[1]);
		setLonguitudS(longitud[2]);

	}

	/**
	 * Clears the record's coordinates, both entry modes and the hemispheres, so the next map
	 * choice starts empty.
	 */
	public void changeUbicacion() {
		getRecord().setLatitud(null);
		getRecord().setLongitud(null);
		setLatitudG("");
		setLatitudM("");
		setLatitudS("");
		setLonguitudG("");
		setLonguitudM("");
		setLonguitudS("");
		setLatitud("");
		setLongitud("");
		setLongitudGMS(null);
		setLatitudGMS(null);
	}

	/**
	 * The decimal entry fields are always cleared; the record changes only in "coodernadas" mode.
	 */
	public void openMapPorCoordenandas() {
		setLatitud("");
		setLongitud("");

		if ("coodernadas".equals(tipoMapa)) {
			getRecord().setLatitud(
					new BigDecimal(transformarCoordenadas(latitudG, latitudM, latitudS, "sur".equals(latitudGMS))));
			getRecord().setLongitud(new BigDecimal(
					transformarCoordenadas(longuitudG, longuitudM, longuitudS, "oeste".equals(longitudGMS))));
		}

	}

	/**
	 * Expects a non-negative value and returns [degrees, minutes, seconds]. 0.180653: degrees 0;
	 * 0.180653*60 = 10.83918 gives minute 10; 0.83918*60 = 50.3508, floored to four places.
	 */
	public String[] transformarGrados(String coordenada) {
		int grados = new BigDecimal(coordenada).intValue();
		BigDecimal minutos = (new BigDecimal(coordenada).subtract(new BigDecimal(grados))).multiply(new BigDecimal(60));
		int min = minutos.intValue();
		BigDecimal segundos = minutos.subtract(new BigDecimal(min)).multiply(new BigDecimal(60)).setScale(4,
				RoundingMode.FLOOR);
		return (grados + "," + min + "," + segundos).split(",");

	}

	/**
	 * Each fraction is floored to 12 places, so round trips can lose a little: 0, 10, 50.3508
	 * gives 0.166666666666 + 0.013986333333 = 0.180652999999, and -0.180652999999 when negativo is
	 * true.
	 */
	public String transformarCoordenadas(String grados, String minutos, String segundos, boolean negativo) {
		BigDecimal resultado;
		// formula (D+M/60+S/3600)
		resultado = (new BigDecimal(grados)).add((new BigDecimal(minutos).divide(new BigDecimal(60), 12,
				RoundingMode.FLOOR))).add(new BigDecimal(segundos).divide(new BigDecimal(3600), 12,
						RoundingMode.FLOOR));
		resultado = resultado.setScale(12, RoundingMode.FLOOR);
		// Para convertir en negativo
		if (negativo) {
			resultado = resultado.multiply(new BigDecimal(-1));
		}
		return resultado.toString();

	}

	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}

	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
	}

	public List<TgeneCanton> getLcantones() {
		return lcantones;
	}

	public void setLcantones(List<TgeneCanton> lcantones) {
		this.lcantones = lcantones;
	}

	public List<TgeneParroquia> getLparroquias() {
		return lparroquias;
	}

	public void setLparroquias(List<TgeneParroquia> lparroquias) {
		this.lparroquias = lparroquias;
	}

	public List<TgeneCity> getLcities() {
		return lcities;
	}

	public void setLcities(List<TgeneCity> lcities) {
		this.lcities = lcities;
	}

	public List<TgeneCatalogDetail> getTipoComercio() {
		return tipoComercio;
	}

	public void setTipoComercio(List<TgeneCatalogDetail> tipoComercio) {
		this.tipoComercio = tipoComercio;
	}

	public Boolean getBtnEditar() {
		return btnEditar;
	}

	public void setBtnEditar(Boolean btnEditar) {
		this.btnEditar = btnEditar;
	}

	public String getLatitud() {
		return latitud;
	}

	public void setLatitud(String latitud) {
		this.latitud = latitud;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getDireccionGoogleMap() {
		return direccionGoogleMap;
	}

	public void setDireccionGoogleMap(String direccionGoogleMap) {
		this.direccionGoogleMap = direccionGoogleMap;
	}

	public String getTipoMapa() {
		return tipoMapa;
	}

	public void setTipoMapa(String tipoMapa) {
		this.tipoMapa = tipoMapa;
	}

	public String getLatitudG() {
		return latitudG;
	}

	public void setLatitudG(String latitudG) {
		this.latitudG = latitudG;
	}

	public String getLatitudM() {
		return latitudM;
	}

	public void setLatitudM(String latitudM) {
		this.latitudM = latitudM;
	}

	public String getLatitudS() {
		return latitudS;
	}

	public void setLatitudS(String latitudS) {
		this.latitudS = latitudS;
	}

	public String getLonguitudG() {
		return longuitudG;
	}

	public void setLonguitudG(String longuitudG) {
		this.longuitudG = longuitudG;
	}

	public String getLonguitudM() {
		return longuitudM;
	}

	public void setLonguitudM(String longuitudM) {
		this.longuitudM = longuitudM;
	}

	public String getLonguitudS() {
		return longuitudS;
	}

	public void setLonguitudS(String longuitudS) {
		this.longuitudS = longuitudS;
	}

	/**
	 * Holds "norte" or "sur" from evento; any other value, null included, counts as north in
	 * openMapPorCoordenandas.
	 */
	public String getLatitudGMS() {
		return latitudGMS;
	}

	public void setLatitudGMS(String latitudGMS) {
		this.latitudGMS = latitudGMS;
	}

	public String getLongitudGMS() {
		return longitudGMS;
	}

	public void setLongitudGMS(String longitudGMS) {
		this.longitudGMS = longitudGMS;
	}

}
