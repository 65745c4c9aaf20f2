/*
 * Lists and saves TarmSolicitudDocumento rows for a JSF view, each row enriched with details of
 * its TarmDocumentoHabilitante, the linked TarmArmas and the TarmTramite behind it. querydatabase
 * builds its query with getDtoQuery and sends it through callerhelper under the beanalias key,
 * then fills lrecord and sets record to the first row. save sends a DtoSave under the same key and
 * passes a successful response to postCommit. The per-row helpers fetch single values one lookup
 * at a time through other controllers' static finders, apart from the query's subqueries. init
 * must run before any query: @PostConstruct does this for the managed bean, and findPorSolicitud
 * calls it by hand for its own instance.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.parmas.soli.TarmSolicitudDocumento;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class TarmSolicitudDocumentoController extends AbstractController<TarmSolicitudDocumento> {
	
	/**
	 * Read and written only through its accessors in the code shown here; the queries fill
	 * lrecord, not this list.
	 */
	List<TarmSolicitudDocumento> documentos;
	
	/**
	 * Filled by JSF from the personAddressController bean through the setter below; ubicacion
	 * depends on it. An instance built with new, as in findPorSolicitud, leaves it null.
	 */
	@ManagedProperty("#{personAddressController}")
	private PersonAddressController personAddressController;

	private static final long serialVersionUID = -1407102577264256543L;

	/**
	 * Hands the entity class to AbstractController, which the generic query and save helpers there
	 * rely on.
	 */
	public TarmSolicitudDocumentoController() throws Exception {
		super(TarmSolicitudDocumento.class);
	}
	
	@PostConstruct
	private void postconstruct() {
		init();
	}
	
	private void init() {
		try {
			// Sets the base-class state the other methods read: recperpage starts at 15, lrecord
			// starts empty so the view never sees null, and beanalias is the single key used for
			// the query map, the save map and the response lookup. All three uses must share this
			// key.
			recperpage= 15;
			lrecord  = new ArrayList<>();
			beanalias="DOCUMENTOSCONTROLLER";
		}catch(Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void create() throws Exception{
		super.create();
	}
	
	@Override
	protected void querydatabase() {
		
		try {
			DtoQuery dto = getDtoQuery();
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
		
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			
			Response resp = callerhelper.executeQuery(request);
			
			// The code treats only the response code "0" as success. Any other code, for example
			// "1", resets lrecord to an empty list so rows from an earlier query are not shown
			// next to the error message.
			if(resp.getResponseCode().compareTo("0") !=0) {
				
				lrecord = new ArrayList<TarmSolicitudDocumento>();
				MessageHelper.setMessageError(resp);
			}else {
				// The result list is read back under the same beanalias key it was sent with,
				// through a raw cast.
				lrecord = (List) resp.get(beanalias);
				
				if(lrecord!=null && lrecord.isEmpty() == false ) {
					for(TarmSolicitudDocumento doc : lrecord ) {
						// Every returned row gets a "seleccionado" entry set to FALSE, so
						// selection marks never carry over from one query to the next.
						doc.put("seleccionado", Boolean.FALSE);
					}
					// When at least one row comes back, the first one becomes the current record.
					// On an empty result, record keeps its previous value.
					record = lrecord.get(0);
				}
				
				// Runs on success even when the list is empty or null, so the base class always
				// sees the newest result.
				super.postQuery(lrecord);			
			}
			
		}catch( java.lang.Throwable e ){
			 MessageHelper.setMessageError(e);
		}	
	}
	
	private DtoQuery getDtoQuery() throws Exception {
		
		// All subqueries below reach other tables from t.pk.cdocumento, the enabling document of
		// the row being queried. They compare that value with the i alias of the table they read
		// from.
		DtoQuery dto = super.getDtoQuery(Boolean.TRUE);
		
		// OBTENER EL NUMERO DE DOCUMENTO
		SubQuery  subQueryNumeroDoc = new SubQuery("TarmDocumentoHabilitante", "numerodocumento", "numerodocumento", "i.pk=t.pk.cdocumento"); 		
		dto.addSubQuery(subQueryNumeroDoc);
		
		// OBTENER LA FECHA DE EMISION
		SubQuery  subQueryFechaEmision = new SubQuery("TarmDocumentoHabilitante", "fechaemision", "fechaemision", "i.pk=t.pk.cdocumento"); 		
		dto.addSubQuery(subQueryFechaEmision);
		

		// OBTENER LA FECHA DE EXPIRACION
		SubQuery  subQueryFechaExpiracion = new SubQuery("TarmDocumentoHabilitante", "fechaexpiracion", "fechaexpiracion", "i.pk=t.pk.cdocumento"); 		
		dto.addSubQuery(subQueryFechaExpiracion);
		
		
		// OBTENER EL TIPO DE TRAMITE
		SubQuery  subQueryTipoTramite = new SubQuery("TgeneCatalogDetail", "description", "tipoTramite", "i.pk.catalog="
				+ "    (select o.tipotramite "
				+ "      from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento )) "
				+ " and i.pk.catalogcode=(select o.tipotramitecodigo from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento ))"); 		
		// Matches the catalog detail on both catalog and catalogcode. Each is read from the
		// TarmTramite found through the document's ctramite, so the same nested select runs twice.
		// The three subqueries after this one repeat the pattern with other column pairs of
		// TarmTramite.
		dto.addSubQuery(subQueryTipoTramite);
		
		// OBTENER EL TIPO DE AUTORIZACION
		SubQuery  subQueryTramite = new SubQuery("TgeneCatalogDetail", "description", "tramite", "i.pk.catalog="
				+ "    (select o.tipoautorizacion "
				+ "      from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento )) "
				+ " and i.pk.catalogcode=(select o.tipoautorizacioncodigo from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento ))"); 		
		dto.addSubQuery(subQueryTramite);
		
		// OBTENER EL TIPO DE CATEGORIA
				SubQuery  subQueryCategoria = new SubQuery("TgeneCatalogDetail", "description", "categoria", "i.pk.catalog="
						+ "    (select o.categoria "
						+ "      from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento )) "
						+ " and i.pk.catalogcode=(select o.categoriacodigo from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento ))"); 		
				dto.addSubQuery(subQueryCategoria);
				
		// TIPO USO ACTIVIDAD
		SubQuery  subQueryUsoActivid = new SubQuery("TgeneCatalogDetail", "description", "usoactividad", "i.pk.catalog="
				+ "    (select o.usoactividad "
				+ "      from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento )) "
				+ " and i.pk.catalogcode=(select o.usoactividadcodigo from TarmTramite o where o.pk=(select p.ctramite from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento ))"); 		
		dto.addSubQuery(subQueryUsoActivid);		
		
		
		// ESTADO DEL DOCUMENTO
		SubQuery  subQueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado", "i.pk.catalog="
				+ "    (select p.estado "
				+ "    from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento ) "
				+ " and i.pk.catalogcode=(select p.estadocode from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento )"); 		
		// Here the catalog pair (estado, estadocode) is read straight from
		// TarmDocumentoHabilitante, one level shallower than the procedure-based lookups.
		dto.addSubQuery(subQueryEstado);
		
		// CODIGO DEL ARMA
		SubQuery  subcodigoArma = new SubQuery("TarmArmas", "pk", "carma", "i.pk="
				+ "  (select p.carma from TarmDocumentoHabilitante p where p.pk=t.pk.cdocumento)");
		// Exposes the weapon key as the carma column. It is read through the document's carma, not
		// through the solicitud row.
		dto.addSubQuery(subcodigoArma);				
		
		// CLASE ARMA
		SubQuery  subQueryClase = new SubQuery("TgeneCatalogDetail", "description", "clase", "i.pk.catalog="
				+ "    (select o.clase "
				+ "      from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "
				+ " and i.pk.catalogcode=(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "); 		
		// Goes three levels deep: document, then TarmArmas, then TarmTipoArmaExplosivo, then the
		// catalog pair clase and clasecodigo. The tipo and calibre subqueries follow the same
		// chain.
		dto.addSubQuery(subQueryClase);
		
		// TIPO ARMA
		SubQuery  subQueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo", "i.pk.catalog="
				+ "    (select o.tipoarmaexplosivo "
				+ "      from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "
				+ " and i.pk.catalogcode=(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "); 		
		dto.addSubQuery(subQueryTipo);
		
		// MARCA
		SubQuery  subQueryMarca = new SubQuery("TarmArmas", "marca", "marca", "i.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento) "); 		
		// Marca and lote come directly from the TarmArmas row, with no catalog translation.
		dto.addSubQuery(subQueryMarca);
		
		// CALIBRE
		SubQuery  subQueryCalibre = new SubQuery("TgeneCatalogDetail", "description", "calibre", "i.pk.catalog="
				+ "    (select o.calibre "
				+ "      from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "
				+ " and i.pk.catalogcode=(select o.calibrecodigo from TarmTipoArmaExplosivo o where o.pk=(select p.ctipoarmaexplosivo from TarmArmas p where p.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento))) "); 
		dto.addSubQuery(subQueryCalibre);
		
		// LOTE
		SubQuery  subQueryLote = new SubQuery("TarmArmas", "lote", "lote", "i.pk=(select q.carma from TarmDocumentoHabilitante q where q.pk=t.pk.cdocumento) "); 		
		dto.addSubQuery(subQueryLote);
		
		
		// The same query object is returned to querydatabase, now carrying every subquery added
		// above.
		return dto;
	}
	
	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();			
			// Passes returnpk as true for this save. The response then goes to postCommit, keyed
			// by the same beanalias.
			dtosave.setReturnpk(true);
			
			HashMap<String, DtoSave> msave= new HashMap<String, DtoSave>();
			Request request = callerhelper.getRequest();		
			msave.put(beanalias, dtosave);						
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			
			// Only code "0" runs postCommit and shows the info message. Failures and thrown errors
			// only show an error message.
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else
				MessageHelper.setMessageError(resp);
			
		}catch (java.lang.Throwable e) {
			
			MessageHelper.setMessageError(e);
		}
	}
	
	public void postCommit(Response response) throws Exception {
		// Passes beanalias so the generic post-commit reads the part of the response that save put
		// under that key.
		super.postCommitGeneric(response, beanalias);
	}
	

	/**
	 * Walks document, then enabling document, then solicitud, then tramite, then catalog detail,
	 * one finder call per step. It returns the description only when tipotramite and
	 * tipotramitecodigo are both non-null and non-empty. Otherwise it returns "".
	 */
	public String tipoTramite(TarmSolicitudDocumento documento) {
		
		String tipo = "";
		try {
			
			// If a finder here returns null, the next dereference throws. The catch reports the
			// error and the method still returns "".
			TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento()));
			String codigoSolicitud = documentoHabilitante.getCsolicitud();
			TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
			
			
			if(solicitud != null) {
				TarmTramite tramite = TarmTramiteController.find(solicitud.getCtramite().toString());
				
				if(tramite != null && tramite.getTipotramite() != null && tramite.getTipotramite().isEmpty() == false && tramite.getTipotramitecodigo() != null && tramite.getTipotramitecodigo().isEmpty() == false) {
					TgeneCatalogDetail catalogoTipoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipotramite(), tramite.getTipotramitecodigo());
					if(catalogoTipoTramite != null) {
						tipo = catalogoTipoTramite.getDescription();
					}
				}
			}
			
		} catch (Exception e ) {
			MessageHelper.setMessageError(e);
		}
		
		return tipo;
	}
	

	/**
	 * Same chain as tipoTramite, but the catalog pair comes from tipoautorizacion and
	 * tipoautorizacioncodigo.
	 */
	public String tramite(TarmSolicitudDocumento documento) {
		
		String tipo = "";
		try {
			
			TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento()));
			String codigoSolicitud = documentoHabilitante.getCsolicitud();
			TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
			
			
			if(solicitud != null) {
				TarmTramite tramite = TarmTramiteController.find(solicitud.getCtramite().toString());
				
				if(tramite != null && tramite.getTipoautorizacion() != null && tramite.getTipoautorizacion().isEmpty() == false && tramite.getTipoautorizacioncodigo() != null && tramite.getTipoautorizacioncodigo().isEmpty() == false) {
					TgeneCatalogDetail catalogoTramite = CatalogDetailController.findxCodigoCodcatalogo(tramite.getTipoautorizacion(), tramite.getTipoautorizacioncodigo());
					if(catalogoTramite != null) {
						tipo = catalogoTramite.getDescription();
					}
				}
			}
			
		} catch (Exception e ) {
			MessageHelper.setMessageError(e);
		}
		
		return tipo;
	}
	
	/**
	 * Same chain, using the categoria and categoriacodigo pair. A missing or empty value on either
	 * side yields "".
	 */
	public String categoria(TarmSolicitudDocumento documento) {
		
		String categoria = "";
		try {
			
			TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento()));
			String codigoSolicitud = documentoHabilitante.getCsolicitud();
			TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
			
			
			if(solicitud != null) {
				TarmTramite tramite = TarmTramiteController.find(solicitud.getCtramite().toString());
				
				if(tramite != null && tramite.getCategoria() != null && tramite.getCategoria().isEmpty() == false && tramite.getCategoriacodigo() != null && tramite.getCategoriacodigo().isEmpty() == false) {
					TgeneCatalogDetail catalogoCategoria = CatalogDetailController.findxCodigoCodcatalogo(tramite.getCategoria(), tramite.getCategoriacodigo());
					if(catalogoCategoria != null) {
						categoria = catalogoCategoria.getDescription();
					}
				}
			}
			
		} catch (Exception e ) {
			MessageHelper.setMessageError(e);
		}
		
		return categoria;
	}
	
	/**
	 * Same chain, using the usoactividad and usoactividadcodigo pair.
	 */
	public String usoActividad(TarmSolicitudDocumento documento) {
		
		String usoActividad = "";
		try {
			
			TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento()));
			String codigoSolicitud = documentoHabilitante.getCsolicitud();
			TarmSolicitud solicitud = SolicitudArmasController.find(codigoSolicitud);
			
			
			if(solicitud != null) {
				TarmTramite tramite = TarmTramiteController.find(solicitud.getCtramite().toString());
				
				if(tramite != null && tramite.getUsoactividad() != null && tramite.getUsoactividad().isEmpty() == false && tramite.getUsoactividadcodigo() != null && tramite.getUsoactividadcodigo().isEmpty() == false) {
					TgeneCatalogDetail catalogoUso = CatalogDetailController.findxCodigoCodcatalogo(tramite.getUsoactividad(), tramite.getUsoactividadcodigo());
					if(catalogoUso != null) {
						usoActividad = catalogoUso.getDescription();
					}
				}
			}
			
		} catch (Exception e ) {
			MessageHelper.setMessageError(e);
		}
		
		return usoActividad;
	}	
	
	
	/**
	 * Finds the person through the enabling document's personcode, then asks the injected address
	 * controller for that person's principal address data. It returns the description of the first
	 * province in its list, or "" when the list is null or empty.
	 */
	public String ubicacion(TarmSolicitudDocumento documento) {
		
		String ubicacion = "";
		
		try {
			
			TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento().toString()));
			TcustPersonDetail detallesPersona = PersonDetailController.find( String.valueOf(documentoHabilitante.getPersoncode().toString()) );
			
			if (detallesPersona != null) {
				String tipoDireccion = "";
				switch (detallesPersona.getIdentificationcatalog()) {
				case "CED":
					tipoDireccion = "1";
					break;
				case "RUC":
					tipoDireccion = "2";					
					break;
				default:					
					tipoDireccion = "";
					break;
				}
				
				// This call must come before getLprovinces is read, because the province list is
				// read from the same shared controller right after it. For example, with two
				// provinces listed, only the first one's description is used.
				personAddressController.findPrincipal(String.valueOf(documentoHabilitante.getPersoncode()));
				if(personAddressController.getLprovinces() != null && personAddressController.getLprovinces().isEmpty() == false) {					
					ubicacion = ((TgeneProvince) personAddressController.getLprovinces().get(0)).getDescription();					
				}
			}
			
		} catch(Exception e ) {
			MessageHelper.setMessageError(e);
		}
		
		
		return ubicacion;
	}
	
	
	/**
	 * Returns the TarmArmas for the enabling document's carma. Any exception, including a null
	 * document, yields null with no message shown, unlike the string helpers.
	 */
	public TarmArmas armas(TarmSolicitudDocumento documento) {
		
		
		try {
		TarmDocumentoHabilitante documentoHabilitante = DocumentoHabilitanteController.find( String.valueOf(documento.getPk().getCdocumento().toString()));
		return ArmasController.findPorCodigo(documentoHabilitante.getCarma());
		} catch(Exception e ) {
			return null;
		}
	}
	
	public static List<TarmSolicitudDocumento> findPorSolicitud(String solicitudCode) {
		try {
			TarmSolicitudDocumentoController cc = new TarmSolicitudDocumentoController();
			cc.init();
			cc.recperpage=300;
			// Restricts rows to the given solicitud through pk.csolicitud before querydatabase
			// builds and runs the query.
			cc.addFilter("pk.csolicitud", solicitudCode);
			cc.querydatabase();
			
			// An empty or missing result is returned as null, not as an empty list, so callers
			// must check for null. Errors are also reported and return null.
			if(cc.lrecord ==null ||cc.lrecord.isEmpty()) {		   	
			   	return null;
			   }
		   	 return cc.lrecord;
			
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public List<TarmSolicitudDocumento> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<TarmSolicitudDocumento> documentos) {
		this.documentos = documentos;
	}

	public PersonAddressController getPersonAddressController() {
		return personAddressController;
	}

	public void setPersonAddressController(PersonAddressController personAddressController) {
		this.personAddressController = personAddressController;
	}
	
	
}
