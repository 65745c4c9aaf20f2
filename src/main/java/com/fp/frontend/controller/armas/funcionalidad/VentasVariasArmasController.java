/*
 * Lists the logged-in person's weapon and explosive records that can be sold, and records a sale
 * or other movement for several of them at once. postconstruct runs init, which loads the person
 * and the catalogs, and then querydatabase, which uses that person to filter the rows. create()
 * collects the ticked rows and starts a fresh movement and buyer. update() checks each row's
 * weight or quantity, fills in seller and buyer, and calls save(). save() sends four save tables
 * in one request and then reloads the list. movimientoArma, compradorArma and lrecordSelccionadas
 * are shared between these steps, so create must run before update.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.parametros.CentroControlArmasController;
import com.fp.frontend.controller.armas.parametros.TarmVentaArmaTemporalController;
import com.fp.frontend.controller.armas.parametros.VentaTotalPersonaController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;
import org.primefaces.model.UploadedFile;

/**
 * Bean alias VENTAVARIASARMAS keys both the query table in querydatabase and this controller's
 * save table in save.
 */
@ManagedBean
@ViewScoped
public class VentasVariasArmasController extends AbstractController<TarmArmas> {

	private static final long serialVersionUID = 1L;

	/**
	 * Rows whose modified data had "seleccionado" set to true when create ran; null until create
	 * has run once.
	 */
	private List<TarmArmas> lrecordSelccionadas;

	/**
	 * The injected peer controllers each add their own save table to the single request built in
	 * save().
	 */
	@ManagedProperty("#{movimientoController}")
	private MovimientoController movimientoController;

	@ManagedProperty("#{registroArmController}")
	private RegistroArmController registroArmController;

	@ManagedProperty("#{ventaTotalPersonaController}")
	private VentaTotalPersonaController ventaTotalPersonaController;
	
	@ManagedProperty("#{tarmVentaArmaTemporalController}")
	private TarmVentaArmaTemporalController ventaArmaTemp;

	@ManagedProperty("#{alfrescoController}")
	private AlfrescoController alfrescoController;

	/**
	 * Matched against the lot with SQL LIKE, so the user may type % or _ wildcards; only single
	 * quotes are escaped.
	 */
	private String loteFilter;

	private List<TcustPersonDetail> lperson;

	/**
	 * Created empty in create, given seller and buyer in update, and given code catalog and date
	 * in save.
	 */
	private TarmMovimientoArmas movimientoArma;

	/**
	 * Buyer for a "VENT" movement; reset to an empty instance by create and changeType and set
	 * from the person LOV.
	 */
	private TcustPersonDetail compradorArma;

	private List<TgeneCatalogDetail> lmovimientos;

	private List<TgeneCatalogDetail> lcatalog;

	private TgeneCatalogDetail cdetalle;

	/**
	 * Person of the logged-in user: the owner of every listed registration and always the seller.
	 */
	private TcustPersonDetail persondetail;

	/**
	 * Movement date; validarfecha replaces a future value with the current time.
	 */
	private Date fecha;
	
	private List<TarmCentroControl> centroControlList;
	
	private String ccentrocontrol;
	
	/**
	 * Cleared by create; otherwise only read and written through its accessors.
	 */
	private String flujoventa;
	
	/**
	 * Holds the last file received by handleUpload; nothing else in this class reads it.
	 */
	private UploadedFile uploadedFile;

	public VentasVariasArmasController() throws Exception {

		super(TarmArmas.class);

	}

	/**
	 * init must come first, because querydatabase reads persondetail to build its filter.
	 */
	@PostConstruct
	private void postconstruct() {
		this.init();
		VentasVariasArmasController.this.centroControlList = CentroControlArmasController.findEstadoInst("Y", "1");
		VentasVariasArmasController.this.querydatabase();
	}

	/**
	 * Any failure here, such as no user detail in the session, is only shown as an error message,
	 * and the fields after the failing step stay null.
	 */
	private void init() {
		try {
			VentasVariasArmasController.this.lrecord = new ArrayList<TarmArmas>();
			VentasVariasArmasController.this.beanalias = "VENTAVARIASARMAS";
			// The logged-in user's detail is read from the session map under "TSAFEUSERDETAIL".
			final TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
					.getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
			VentasVariasArmasController.this.persondetail = PersonDetailController
					.find(tsafeUserDetail.getPk().getPersoncode().toString());
			VentasVariasArmasController.this.lmovimientos = CatalogDetailController.find("TIPOREGISTRO", "MOV");
			// Resolves the catalog entry for the person's identification type from its catalog and
			// code pair.
			VentasVariasArmasController.this.cdetalle = CatalogDetailController.findxCodigoCodcatalogo(
					VentasVariasArmasController.this.getPersondetail().getIdentificationcatalog(),
					VentasVariasArmasController.this.getPersondetail().getIdentificationcatalogcode());
			VentasVariasArmasController.this.fecha = new Date();
			VentasVariasArmasController.this.lcatalog = CatalogDetailController.find("IDENTIFICATION");
		} catch (final Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	public void querydatabase() {
		try {
			final DtoQuery dto = super.getDtoQuery(true);
			// Each subquery copies a catalog description into the named alias by matching the
			// record's catalog and catalogcode pair.
			final SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
					"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
			dto.addSubQuery(subqueryMarca);
			final SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
					"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
			dto.addSubQuery(subqueryColor);
			final SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
					"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
			dto.addSubQuery(subqueryEstado);
			// For length, class, type, calibre and weight unit, the catalog pair comes from the
			// TarmTipoArmaExplosivo row referenced by ctipoarmaexplosivo.
			final SubQuery subqueryLonguitud = new SubQuery("TgeneCatalogDetail", "description", "longitud",
					"i.pk.catalog=(select o.longitud       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.longitudcodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryLonguitud);
			final SubQuery subqueryClase = new SubQuery("TgeneCatalogDetail", "description", "clase",
					"i.pk.catalog=(select o.clase       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryClase);
			final SubQuery subqueryTipoArma = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
					"i.pk.catalog=(select o.tipoarmaexplosivo       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryTipoArma);
			final SubQuery subqueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibre",
					"i.pk.catalog=(select o.calibre       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryCalibre);
			final SubQuery subqueryUnidad = new SubQuery("TgeneCatalogDetail", "description", "unidadmedidapeso",
					"i.pk.catalog=(select o.unidadmedidapeso       from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and  i.pk.catalogcode=(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
			dto.addSubQuery(subqueryUnidad);
			dto.setOrderby("lote, ctipoarmaexplosivo,cregistro");
			final Filter filtro = new Filter();
			// Keeps only the latest fecharegistro per codigoarma and cregistro, in a state from
			// the configured sale-search list, under a registration owned by the logged-in person,
			// and with some weight or quantity left.
			String filtrofecha = new StringBuilder()
				    .append("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) "
				    		+ " and t.estado in(")
				    .append(MsgControlArmas
				    .getProperty("codigo_estado_arma_busqueda_venta"))
				    .append(") ").append(" and cregistro in (select reg.pk from TarmRegistroArmas reg where reg.personcode ='")
				    .append(this.persondetail.getPk().getPersoncode()).append("' )")
				    .append(" and (t.peso>0 or t.cantidad>0)")
					.toString();
			// The lot clause is added only for a non-empty filter; each single quote is doubled so
			// it stays inside the literal.
			if (this.loteFilter != null && !this.loteFilter.isEmpty()) {
				filtrofecha += " and UPPER(t.lote) like '" + this.loteFilter.replace("'", "''") + "'";
			}
			// excluye las clases de arma 0010000008 y 0010000001
			filtrofecha += " and t.ctipoarmaexplosivo not in (select ta.pk from TarmTipoArmaExplosivo ta where ta.clasecodigo='CLASE' and (ta.clase='0010000008' or ta.clase='0010000001'))";

			filtro.setSql(filtrofecha);
			dto.addFiltro(filtro);
			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			final Request request = this.callerhelper.getRequest();
			request.setQueryTables(mtables);
			final Response resp = this.callerhelper.executeQuery(request);
			// On any response code other than "0" the list is emptied rather than left holding
			// stale rows.
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				// The result list is read back under the same alias it was requested with.
				this.lrecord = (List<TarmArmas>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Drops the chosen buyer when the movement type changes, so a buyer picked for one type is not
	 * carried over.
	 */
	public void changeType() {
		this.compradorArma = new TcustPersonDetail();
	}

	/**
	 * fech must not be null; a past or current date is kept as entered.
	 */
	public void validarfecha(final Date fech) {
		if (fech.getTime() > new Date().getTime()) {
			this.fecha = new Date();
		}

	}
	
	
	public void handleUpload(FileUploadEvent event) {  
		this.uploadedFile=event.getFile();  
	}
	
	/**
	 * Names of 30 characters or fewer pass unchanged. For example, a 40-character name ending in
	 * ".pdf" becomes its first 30 characters plus ".pdf", 34 characters in all.
	 */
	public String recorteNombre(String nombre) {
		String fielname=nombre;
		if(fielname.length()>30) {
			fielname=fielname.substring(0, 30)+extencionArchivo(nombre);
		}
		return fielname;
	}
	
	/**
	 * Returns the text from the last dot onward, so "a.b.txt" gives ".txt"; a name with no dot
	 * gives "".
	 */
	private String extencionArchivo(String nombre) {
		int pos=nombre.lastIndexOf('.');
		if (pos < 0) {
			return "";
		}
		nombre= nombre.substring(pos);
		return nombre;
	}

	/**
	 * Stops at the first selected row that has neither a weight nor a quantity, with a warning and
	 * without saving. Each row before it has already gone through the inherited create and update
	 * as the current record.
	 */
	@Override
	public void update() {
		try {
			for (TarmArmas item : this.lrecordSelccionadas) {

				// BigDecimal.equals also compares scale, so a pesoAux of 0.00 does not count as
				// zero here; only new BigDecimal(0) does.
				if ((item.getPesoAux() == null || item.getPesoAux().equals(new BigDecimal(0))) &&
						item.getValorAux() == 0) {

					MessageHelper.setMessageWarn("Ingrese el peso / cantidad");
					return;
				}
				super.create();
				this.record=item;
				super.update();
					
			}
				
			// The logged-in person is always recorded as the seller.
			this.movimientoArma.setPersoncodevendedor(this.persondetail.getPk().getPersoncode());
			this.movimientoArma.getModifiedData().put("personaVemdedor", this.persondetail);

				// A "VENT" movement needs a buyer chosen from the LOV, checked by a non-null key.
				// Any other type records the seller as the buyer too.
				if (this.movimientoArma.getTipomovimiento().equals("VENT")) {
					if (this.compradorArma == null || this.compradorArma.getPk() == null) {
						MessageHelper.setMessageWarn("DEBE INGRESAR UN CLIENTE");
						return;
					}
					this.movimientoArma.setPersoncodecomprador(this.compradorArma.getPk().getPersoncode());
					this.movimientoArma.getModifiedData().put("personaComprador", this.compradorArma);
				} else {
					this.movimientoArma.getModifiedData().put("personaComprador", this.persondetail);
					this.movimientoArma.setPersoncodecomprador(this.persondetail.getPk().getPersoncode());
				}
				save();
			
		} catch (final Exception e) {
			// Exceptions here are only printed; the user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * Accepts 1 up to arma.getCantidad(). For example, 5 against a stock of 3, or null, resets
	 * valorAux to 0 and shows a warning.
	 */
	public void validarCantidadMaxima(final Integer cantidad, final TarmArmas arma) {
		if (cantidad != null && cantidad != 0 && cantidad >= 0 && cantidad.compareTo(arma.getCantidad()) <= 0) {

		} else {
			arma.setValorAux(0);
			MessageHelper.setMessageWarn("Ingrese la cantidad");
		}
	}

	/**
	 * Accepts a weight above zero up to arma.getPeso(). For example, 2.5 against 2 resets pesoAux
	 * to null and shows a warning.
	 */
	public void validarPesoMaxima(final BigDecimal peso, final TarmArmas arma) {
		if (peso != null && peso.compareTo(new BigDecimal(0)) != 0 && peso.compareTo(new BigDecimal(0)) >= 0
				&& peso.compareTo(arma.getPeso()) <= 0) {

		} else {
			arma.setPesoAux(null);
			MessageHelper.setMessageWarn("Ingrese el peso");
		}
	}

	/**
	 * The "seleccionado" flag is set in each row's modified data. With no row selected, an error
	 * is shown and the previous movement and buyer are left untouched.
	 */
	@Override
	public void create() {
		try {
			this.lrecordSelccionadas = new ArrayList<TarmArmas>();
			boolean aux = false;
			for (final TarmArmas item : this.lrecord) {
				if (item.getModifiedData().get("seleccionado") != null
						&& (boolean) item.getModifiedData().get("seleccionado")) {

					aux = true;
					this.lrecordSelccionadas.add(item);
				}
			}
			if (aux == false) {
				MessageHelper.setMessageError("Seleccione un registro");
				return;
			}
			// A new movement, an empty buyer and a cleared flow are set only after at least one
			// row has been selected.
			this.movimientoArma = new TarmMovimientoArmas();
			this.compradorArma = new TcustPersonDetail();
			this.flujoventa=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TgeneCatalogDetail getCdetalle() {
		return this.cdetalle;
	}

	public void setCdetalle(final TgeneCatalogDetail cdetalle) {
		this.cdetalle = cdetalle;
	}

	/**
	 * Opens the person LOV with no filter parameters; the chosen person comes back through
	 * onReturnPersonLov.
	 */
	public void openPersonLov() {
		final Map<String, List<String>> params = new HashMap<String, List<String>>();
		PersonLovController.openLov(params);
	}

	public void onReturnPersonLov(final SelectEvent event) throws Exception {
		this.compradorArma = (TcustPersonDetail) event.getObject();
	}

	/**
	 * Sends one request that holds the movement under "tarmMovimientoArmas" and four save tables
	 * in positions 1 to 4: registration, movement, per-person sale total, then these records. On
	 * success, postCommit runs in reverse order. The list is re-queried whatever the outcome.
	 */
	@Override
	public void save() {
		try {
			this.movimientoArma.setTipomovimientocodigo("TIPOMOVIMIENTO");
			// fecha must be non-null here; it is set by init or by the view.
			this.movimientoArma.setFecha(new Timestamp(this.fecha.getTime()));
			final Request request = this.callerhelper.getRequest();
			request.put("tarmMovimientoArmas", this.movimientoArma);
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			final DtoSave dtosaveRegistro = this.registroArmController.getDtoSave(true);
			dtosaveRegistro.setPosition(1);
			msave.put(this.registroArmController.getBeanalias(), dtosaveRegistro);
			final DtoSave dtosaveMovimiento = this.movimientoController.getDtoSave(true);
			dtosaveMovimiento.setPosition(2);
			msave.put(this.movimientoController.getBeanalias(), dtosaveMovimiento);
			final DtoSave dtosaveTotalPersona = this.ventaTotalPersonaController.getDtoSave(true);
			dtosaveTotalPersona.setPosition(3);
			msave.put(this.ventaTotalPersonaController.getBeanalias(), dtosaveTotalPersona);
			final DtoSave dtosaveArma = this.getDtoSave(true);
			dtosaveArma.setPosition(4);
			msave.put(this.getBeanalias(), dtosaveArma);
			request.setSaveTables(msave);
			final Response resp = this.callerhelper.executeSave(request);
			// Response code "0" means success; any other code shows the response as an error and
			// skips every postCommit.
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.ventaTotalPersonaController.postCommit(resp);
				this.movimientoController.postCommit(resp);
				this.registroArmController.postCommit(resp);
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
		this.querydatabase();
	}

	@Override
	public void postCommit(final Response response) throws Exception {
		super.postCommit(response);
	}

	public TcustPersonDetail getPersondetail() {
		return this.persondetail;
	}

	public void setPersondetail(final TcustPersonDetail persondetail) {
		this.persondetail = persondetail;
	}

	public List<TgeneCatalogDetail> getLcatalog() {
		return this.lcatalog;
	}

	public void setLcatalog(final List<TgeneCatalogDetail> lcatalog) {
		this.lcatalog = lcatalog;
	}

	public TcustPersonDetail getCompradorArma() {
		return this.compradorArma;
	}

	public void setCompradorArma(final TcustPersonDetail compradorArma) {
		this.compradorArma = compradorArma;
	}

	public RegistroArmController getRegistroArmController() {
		return this.registroArmController;
	}

	public void setRegistroArmController(final RegistroArmController registroArmController) {
		this.registroArmController = registroArmController;
	}

	public Date getFecha() {
		return this.fecha;
	}

	public void setFecha(final Date fecha) {
		this.fecha = fecha;
	}

	public List<TgeneCatalogDetail> getLmovimientos() {
		return this.lmovimientos;
	}

	/**
	 * Drops entries whose catalog is "TRASL" in any letter case. init assigns the field directly,
	 * so this filter applies only to lists set through this setter, and a null argument throws.
	 */
	public void setLmovimientos(final List<TgeneCatalogDetail> lmovimientos) {
		this.lmovimientos = new ArrayList<TgeneCatalogDetail>();
		for (TgeneCatalogDetail mov : lmovimientos) {
			if(!mov.getPk().getCatalog().equalsIgnoreCase("TRASL")) {
				this.lmovimientos.add(mov);
			}
		}
	}

	public List<TcustPersonDetail> getLperson() {
		return this.lperson;
	}

	public void setLperson(final List<TcustPersonDetail> lperson) {
		this.lperson = lperson;
	}

	public TarmMovimientoArmas getMovimientoArma() {
		return this.movimientoArma;
	}

	public void setMovimientoArma(final TarmMovimientoArmas movimientoArma) {
		this.movimientoArma = movimientoArma;
	}

	public MovimientoController getMovimientoController() {
		return this.movimientoController;
	}

	public void setMovimientoController(final MovimientoController movimientoController) {
		this.movimientoController = movimientoController;
	}

	public VentaTotalPersonaController getVentaTotalPersonaController() {
		return this.ventaTotalPersonaController;
	}

	public void setVentaTotalPersonaController(final VentaTotalPersonaController ventaTotalPersonaController) {
		this.ventaTotalPersonaController = ventaTotalPersonaController;
	}

	public String getLoteFilter() {
		return this.loteFilter;
	}

	public void setLoteFilter(final String loteFilter) {
		this.loteFilter = loteFilter;
	}

	public List<TarmCentroControl> getCentroControlList() {
		return centroControlList;
	}

	public void setCentroControlList(List<TarmCentroControl> centroControlList) {
		this.centroControlList = centroControlList;
	}

	public String getCcentrocontrol() {
		return ccentrocontrol;
	}

	public void setCcentrocontrol(String ccentrocontrol) {
		this.ccentrocontrol = ccentrocontrol;
	}	

	public String getFlujoventa() {
		return flujoventa;
	}

	public void setFlujoventa(String flujoventa) {
		this.flujoventa = flujoventa;
	}

	public TarmVentaArmaTemporalController getVentaArmaTemp() {
		return ventaArmaTemp;
	}

	public void setVentaArmaTemp(TarmVentaArmaTemporalController ventaArmaTemp) {
		this.ventaArmaTemp = ventaArmaTemp;
	}

	public UploadedFile getUploadedFile() {
		return uploadedFile;
	}

	public void setUploadedFile(UploadedFile uploadedFile) {
		this.uploadedFile = uploadedFile;
	}

	public AlfrescoController getAlfrescoController() {
		return alfrescoController;
	}

	public void setAlfrescoController(AlfrescoController alfrescoController) {
		this.alfrescoController = alfrescoController;
	}

	public List<TarmArmas> getLrecordSelccionadas() {
		return lrecordSelccionadas;
	}

	public void setLrecordSelccionadas(List<TarmArmas> lrecordSelccionadas) {
		this.lrecordSelccionadas = lrecordSelccionadas;
	}

}
