/*
 * JSF bean that lists the weapons and explosives registered to the logged-in person and shows
 * details for one of them. init reads the user from the session and builds an HQL fragment that
 * limits rows to that person's registries. querydatabase adds that fragment to a query built by
 * getDtoQuery, runs it through callerhelper, then fills each row's modifiedData with owner data
 * and catalog descriptions. loadEdit adds location, colour and permit texts to the selected
 * record, and retornaDatosArma gives the permit category or use for a single weapon code.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ParroquiaController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

/**
 * View-scoped, so one instance and its list and selection last for as long as the user stays on
 * the same view.
 */
@ManagedBean
@ViewScoped
public class ArticuloRegistradoController extends AbstractController<TarmArmas> {

	private String tipoDoc;
	private String numDoc;
	private String nombreRazon;
	private String longitud;
	private String calibre;
	private String clase;
	private String tipoarma;
	private String unidadmedidapeso;
	private boolean existeTipoArmaExplosivo;
	/**
	 * These three flags start as true, and only their setters or loadEdit change them.
	 */
	private boolean verificaArmaExplosivo = Boolean.TRUE;
	private boolean bloquearUnidadCantidad = Boolean.TRUE;
	private boolean bloquearUnidadPeso = Boolean.TRUE;
	/**
	 * Set once in init to the moment the view bean was built.
	 */
	private Date fechaActual;
	private String razonSocial;
	private String numeroDocumento;
	/**
	 * HQL fragment that starts with " and ", built once in init and appended to the where clause
	 * in querydatabase.
	 */
	private String filtroPersona;
	//para datos de los permisos 
	private String descategoria;
	private String usoActividad;

	
	//Datos del usuario que logeo al sistema
	private TsafeUserDetail userDetail;

	/**
	 * Passes the entity class to the base controller, which the generic list and record fields
	 * depend on.
	 */
	public ArticuloRegistradoController() throws Exception {
		super(TarmArmas.class);
	}

	/**
	 * Runs after the JSF container builds the bean, so the session is available when init reads
	 * it.
	 */
	@PostConstruct
	private void postconstruct() {
		init();
	}

	private void init() {
		try {
			// The user detail comes from the session under this key; if it is absent, the calls to
			// getPk below throw, and the catch at the end turns that into an error message.
			userDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap()
					.get("TSAFEUSERDETAIL");
			fechaActual = new Date();
			// Sets the inherited page-size field to fifteen records.
			recperpage = 15;
			lrecord = new ArrayList<TarmArmas>();
			// The query is registered under this alias and the result list is read back under the
			// same alias, so both uses must match.
			beanalias = "ARMAS";

			// The person code is concatenated straight into the HQL, so only TarmArmas rows whose
			// registry belongs to this person pass the filter.
			filtroPersona = " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode ="
					+ userDetail.getPk().getPersoncode() + ")";
			if (userDetail.getPk().getPersoncode() != null) {
				this.razonSocial = PersonDetailController.find(userDetail.getPk().getPersoncode().toString()).getName();
				this.numeroDocumento = PersonDetailController.find(userDetail.getPk().getPersoncode().toString())
						.getIdentification();
			} else {
				this.razonSocial = "";
				this.numeroDocumento = "";
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = getDtoQuery();
			// Orders by primary key so that paging gives the same order on every request.
			dto.setOrderby("pk");

			Filter filtro = new Filter();
			// Keeps one record per codigoarma, the one whose fecharegistro equals that code's
			// maximum, so a weapon with records on two dates shows only the later one. It also
			// drops six estado codes and rows where both peso and cantidad are zero or less; for
			// example, peso 0 with cantidad 3 is kept.
			String sql = "t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma) and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' and t.estado !='CDP' and (t.peso>0 or t.cantidad>0) "
					+ filtroPersona;
			filtro.setSql(sql);
			dto.addFiltro(filtro);

			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);

			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is treated as failure, and the list is emptied so
			// the view shows no rows from a previous query.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmas>) resp.get(beanalias);
				// Each row triggers separate lookups: one for the registry, one for the owner, and
				// one for each catalog description.
				for (TarmArmas armasObj : lrecord) {
					TarmRegistroArmas registroArmasObj = RegistroArmController
							.findByCodigo(armasObj.getCregistro().toString());
					// Rows without a registry or an owner code keep only the values the query
					// itself produced.
					if (registroArmasObj != null && registroArmasObj.getPersoncode() != null) {
						TcustPersonDetail propietarioObj = PersonDetailController
								.find(registroArmasObj.getPersoncode().toString());
						// The document type is looked up only when both the catalog and the code
						// of the owner's identification are present.
						if (propietarioObj.getIdentificationcatalog() != null
								&& propietarioObj.getIdentificationcatalogcode() != null) {
							armasObj.getModifiedData().put("tipoDocumento",
									CatalogDetailController
											.findxCodigoCodcatalogo(propietarioObj.getIdentificationcatalog(),
													propietarioObj.getIdentificationcatalogcode())
											.getDescription());
						}
						armasObj.getModifiedData().put("noDocumento", propietarioObj.getIdentification());
						armasObj.getModifiedData().put("nombrerazonsocial", propietarioObj.getName());
						// loadEdit reads paisorigencode later to resolve the country name, so it
						// needs the record to come from this list.
						armasObj.getModifiedData().put("paisorigencode", registroArmasObj.getPaisorigen());
						// cclase, ctipoarmaexplosivo and ccalibre, with their code companions, are
						// the aliases filled by the subqueries in getDtoQuery.
						if (armasObj.getModifiedData().get("cclase") != null) {
							armasObj.getModifiedData().put("clase",
									CatalogDetailController
											.findxCodigoCodcatalogo(
													armasObj.getModifiedData().get("cclase").toString(),
													armasObj.getModifiedData().get("cclasecodigo").toString())
											.getDescription());

						}
						if (armasObj.getModifiedData().get("ctipoarmaexplosivo") != null) {
							armasObj.getModifiedData().put("tipoarmaexplosivo",
									CatalogDetailController
											.findxCodigoCodcatalogo(
													armasObj.getModifiedData().get("ctipoarmaexplosivo")
															.toString(),
													armasObj.getModifiedData().get("ctipoarmaexplosivocodigo")
															.toString())
											.getDescription());
						}

						if (armasObj.getModifiedData().get("ccalibre") != null) {
							armasObj.getModifiedData().put("calibre",
									CatalogDetailController
											.findxCodigoCodcatalogo(
													armasObj.getModifiedData().get("ccalibre").toString(),
													armasObj.getModifiedData().get("ccalibrecodigo").toString())
											.getDescription());
						}
					}
				}
				// The enriched list is handed to the base class for its post-query handling.
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}



	@Override
	public void next() throws Exception {
		super.next();
		
	}


	private DtoQuery getDtoQuery() throws Exception {
		// Starts from the base query and adds subqueries; the third argument of each SubQuery is
		// the alias under which its value appears.
		DtoQuery dto = super.getDtoQuery(true);

		// Marca, color and estado are stored as catalog and code pairs, and each is resolved to
		// its catalog description.
		SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
				"i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
		dto.addSubQuery(subqueryMarca);

		SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
				"i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
		dto.addSubQuery(subqueryColor);

		SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
				"i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
		dto.addSubQuery(subqueryEstado);

		// Tipo de Arma
		SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClase);

		// Each attribute of the type row is fetched twice, once as catalog and once as code,
		// because findxCodigoCodcatalogo needs both halves.
		SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryClaseCodigo);

		SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitud);

		SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryLongitudCodigo);

		SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibre);

		SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryCalibreCodigo);

		SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArma);

		SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
				"ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryTipoArmaCodigo);

		SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
				"i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidad);

		SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
				"cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		dto.addSubQuery(subqueryUnidadCodigo);

		// The unit of quantity is resolved through its own catalog pair on the weapon row, not
		// through the type row.
		SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
				"i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
		dto.addSubQuery(subqueryUnidadMedida);
		///// Subquery Person Detail
			SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode", "i.pk=t.cregistro");
			// Exposes the registry's personcode on each row.
			dto.addSubQuery(subquerycpersoncode);
		//Subquery documento habilitante
			//Fecha de emision
								SubQuery subqueryFechaemiperm = new SubQuery("TarmDocumentoHabilitante", "fechaemision", "fechaemision"," i.pk=(select max(doc.pk) from TarmDocumentoHabilitante doc where doc.personcode=(select r.personcode from TarmRegistroArmas r where r.pk = t.cregistro) and doc.carma in (select arm1.pk from TarmArmas arm1 where arm1.codigoarma in (select arm.codigoarma from TarmArmas arm where arm.pk=t.pk)))");
							    // Takes the document with the highest pk for the registry's owner
							    // whose carma is any TarmArmas row sharing this row's codigoarma,
							    // so the permit carries over across all records of the same
							    // weapon.
							    dto.addSubQuery(subqueryFechaemiperm);	
			//Fecha de expiracion
								SubQuery subqueryFechaexpperm = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechaexpiracion"," i.pk=(select max(doc.pk) from TarmDocumentoHabilitante doc where doc.personcode=(select r.personcode from TarmRegistroArmas r where r.pk = t.cregistro) and doc.carma in (select arm1.pk from TarmArmas arm1 where arm1.codigoarma in (select arm.codigoarma from TarmArmas arm where arm.pk=t.pk)))");
							    // Uses the same condition as the issue date, so both dates come
							    // from the same document.
							    dto.addSubQuery(subqueryFechaexpperm);		
	    return dto;
	}

	public void loadEdit() throws Exception {
		// Reset on every selection so the flag does not keep a value from a previously viewed
		// record.
		verificaArmaExplosivo = Boolean.TRUE;
		// Each level of location is resolved with all of its parent codes, from country down to
		// the parish.
		record.getModifiedData().put("provincia", ProvinceController.getDescProvByCodigo(record.getCountrycode(), record.getProvincecode()));
		record.getModifiedData().put("canton",
				CantonController.getDescCantonByCodigo(record.getCountrycode(), record.getProvincecode(), record.getCantoncode()));
		record.getModifiedData().put("ciudad",
				CityController.getDescCiudadByCodigo(record.getCountrycode(), record.getProvincecode(),
						record.getCantoncode(), record.getCitycode()));
		record.getModifiedData().put("parroquia",ParroquiaController.getDescParroquiaByCodigo(record.getCountrycode(),record.getProvincecode(), record.getCantoncode(),record.getParroquiacode()));
		if (record.getModifiedData().get("paisorigencode") != null) {
			record.getModifiedData().put("paisorigen",
					CountryController.findcountry(record.getModifiedData().get("paisorigencode").toString())
							.getDescription());
		}
		if (record.getColor() != null) {
			record.getModifiedData().put("colorD",
					CatalogDetailController.findxCodigoCodcatalogo(record.getColor(), record.getColorcodigo())
							.getDescription());
		}
		///Carga datos del permiso del arma 
		TarmDocumentoHabilitante documento = DocumentoHabilitanteController.findxarma(record.getCodigoarma().toString());
		// Cleared first so that a record without a permit does not show the category and use of
		// the previous record.
		descategoria = null;
		usoActividad = null;
		// The category and use come from the procedure linked to the document, and each is
		// resolved through its catalog pair.
		if (documento != null && documento.getCtramite() != null) {
		TarmTramite tramite = TarmTramiteController.find(documento.getCtramite().toString());
		TgeneCatalogDetail catalogo = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
		descategoria = catalogo.getDescription();
		
		TgeneCatalogDetail uso = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
		usoActividad = uso.getDescription();
		}
	}

	/**
	 * Empty override, so saving from this view stores nothing.
	 */
	@Override
	public void save() {

	}

	public String getTipoDoc() {
		return tipoDoc;
	}

	public void setTipoDoc(String tipoDoc) {
		this.tipoDoc = tipoDoc;
	}

	public String getNumDoc() {
		return numDoc;
	}

	public void setNumDoc(String numDoc) {
		this.numDoc = numDoc;
	}

	public String getNombreRazon() {
		return nombreRazon;
	}

	public void setNombreRazon(String nombreRazon) {
		this.nombreRazon = nombreRazon;
	}

	public String getLongitud() {
		return longitud;
	}

	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}

	public String getCalibre() {
		return calibre;
	}

	public void setCalibre(String calibre) {
		this.calibre = calibre;
	}

	public String getClase() {
		return clase;
	}

	public void setClase(String clase) {
		this.clase = clase;
	}

	public String getTipoarma() {
		return tipoarma;
	}

	public void setTipoarma(String tipoarma) {
		this.tipoarma = tipoarma;
	}

	public String getUnidadmedidapeso() {
		return unidadmedidapeso;
	}

	public void setUnidadmedidapeso(String unidadmedidapeso) {
		this.unidadmedidapeso = unidadmedidapeso;
	}

	public boolean isExisteTipoArmaExplosivo() {
		return existeTipoArmaExplosivo;
	}

	public void setExisteTipoArmaExplosivo(boolean existeTipoArmaExplosivo) {
		this.existeTipoArmaExplosivo = existeTipoArmaExplosivo;
	}

	public boolean isVerificaArmaExplosivo() {
		return verificaArmaExplosivo;
	}

	public void setVerificaArmaExplosivo(boolean verificaArmaExplosivo) {
		this.verificaArmaExplosivo = verificaArmaExplosivo;
	}

	public boolean isBloquearUnidadCantidad() {
		return bloquearUnidadCantidad;
	}

	public void setBloquearUnidadCantidad(boolean bloquearUnidadCantidad) {
		this.bloquearUnidadCantidad = bloquearUnidadCantidad;
	}

	public boolean isBloquearUnidadPeso() {
		return bloquearUnidadPeso;
	}

	public void setBloquearUnidadPeso(boolean bloquearUnidadPeso) {
		this.bloquearUnidadPeso = bloquearUnidadPeso;
	}

	public Date getFechaActual() {
		return fechaActual;
	}

	public void setFechaActual(Date fechaActual) {
		this.fechaActual = fechaActual;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getDescategoria() {
		return descategoria;
	}

	public void setDescategoria(String descategoria) {
		this.descategoria = descategoria;
	}

	public String getUsoActividad() {
		return usoActividad;
	}

	public void setUsoActividad(String usoActividad) {
		this.usoActividad = usoActividad;
	}

	public void imprimir() {
		System.out.println("Imprimir un reporte en PDF.. Pendiente implementar");
	}
	
	/**
	 * Returns the permit category when opc is 1 and the use or activity when opc is 2; any other
	 * opc, a null codArma or a document without a procedure gives an empty string.
	 */
	public String retornaDatosArma(String codArma, int opc) {
		String resp = "";
		try {
			if (codArma != null) {
				TarmDocumentoHabilitante documento = DocumentoHabilitanteController.findxarma(codArma);

					if (documento.getCtramite() != null) {
						TarmTramite tramite = TarmTramiteController.find(documento.getCtramite().toString());
						if (opc == 1) { // Categoria
							TgeneCatalogDetail catalogo = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
							resp = catalogo.getDescription();	
						}
						if (opc == 2) { //Uso de la actividad
							TgeneCatalogDetail uso = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
							resp = uso.getDescription();
						}
					} 
			}
		} catch (Exception e) {
			// Any exception during the lookups gives an empty string and an error message, so the
			// page still renders.
			resp = "";
			MessageHelper.setMessageError(e);
		}
		return resp;
	}
}
