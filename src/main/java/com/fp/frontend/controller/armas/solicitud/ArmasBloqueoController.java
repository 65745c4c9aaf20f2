/*
 * Backs a view-scoped JSF page that lists weapon records (TarmArmas) and switches them between the
 * REG and BLOQ states, and offers static lookups of the same records to other controllers.
 * querydatabase builds one SQL filter that keeps only the latest row per weapon code and drops
 * excluded states and rows with no weight or quantity. getDtoQuery adds subqueries that resolve
 * catalog descriptions and weapon-type codes next to each row. The query sends the DTO under
 * beanalias through callerhelper and reads the result back under the same key into lrecord and
 * record. LOV return handlers, loadEdit and create fill the form state, and save and the update
 * variants persist record.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.parametros.CalibreLovController;
import com.fp.frontend.controller.armas.parametros.ClaseLovController;
import com.fp.frontend.controller.armas.parametros.LongitudLovController;
import com.fp.frontend.controller.armas.parametros.TipoArmaExpLovController;
import com.fp.frontend.controller.armas.parametros.TiposArmasExplosivosController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pcustomer.lov.PersonLovController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.ParametersController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.ValidateIdentification;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.commons.lang3.StringUtils;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class ArmasBloqueoController extends AbstractController<TarmArmas> {

    /**
     * Injected by JSF through the setter when the page creates the bean. findxRegistro calls the
     * static TiposArmasExplosivosController.findarma instead, because it has no injected instance.
     */
    @ManagedProperty("#{tiposArmasExplosivosController}")
    private TiposArmasExplosivosController tiposArmasExplosivosController;

    /**
     * Filled once in init from the IDENTIFICATION catalog for the document-type selector.
     */
    private List<TgeneCatalogDetail> ltipoidentificacion;
    /**
     * loadEdit rebuilds this list with exactly one entry, the state the current record may switch
     * to.
     */
    private List<TgeneCatalogDetail> lestadoarma;


    /**
     * loadEdit fills tipoDoc, numDoc and nombreRazon from the owner of the record's registration,
     * and create clears them. validacionDocumento sets nombreRazon, or clears it with numDoc when
     * no person is found.
     */
    private String tipoDoc;
    private String numDoc;
    private String nombreRazon;
    /**
     * longitud, calibre, clase and tipoarma hold the catalog code (pk.catalog) of the entry last
     * picked in the matching LOV. The description goes into record's modified data instead.
     */
    private String longitud;
    private String calibre;
    private String clase;
    private String tipoarma;
    private String unidadmedidapeso;
    /**
     * Both flags start true, so both fields are locked until a class is chosen. verificarClaseArma
     * recomputes them on every class selection.
     */
    private boolean bloquearUnidadCantidad = true;
    private boolean bloquearUnidadPeso = true;
    private Date fechaActual;

    /**
     * Parameter values read in init. validacionDocumento compares the chosen document type with
     * them to pick the cedula or RUC validator.
     */
    private String codigoRuc;
    private String codigoCedula;

//cambio de usuario
    private String razonSocial;
    /**
     * numeroDocumento is set together with razonSocial when a person is picked in the person LOV.
     */
    private String numeroDocumento;
    private String filtroPersona;
    /**
     * Person code of the LOV selection. While it is non-null, querydatabase limits the list to
     * that person's registrations.
     */
    private Long personaFiltro;
    /**
     * Passes the entity class to AbstractController. The declared Exception is why the static
     * finders wrap construction in a catch of Throwable.
     */
    public ArmasBloqueoController() throws Exception {
        super(TarmArmas.class);
    }


    /**
     * init must run before startQuery, so that beanalias, the page size and the parameter codes
     * are in place before any query reads them.
     */
    @PostConstruct
    private void postconstruct() {
        init();
        super.startQuery();
    }

    /**
     * Any failure, such as a missing parameter, is only shown as a message. The fields after the
     * failing step then stay at their previous or default values, for example codigoCedula stays
     * null.
     */
    private void init() {
        try {
            fechaActual = new Date();
            // 15 rows per page for the screen. The static finders raise this to 4000 or 5000 after
            // calling init.
            recperpage = 15;
            lrecord = new ArrayList();
            // The same alias keys the query-table map, the response lookup and the save map, so
            // all three must agree.
            beanalias = "ARMAS";
            ltipoidentificacion = CatalogDetailController.find("IDENTIFICATION");
            codigoRuc = codigos("CODIGO.RUC");
            codigoCedula = codigos("CODIGO.CEDULA");

            filtroPersona="";
            personaFiltro = null;

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Puts together three SQL parts: an optional person condition from mfields, the
     * latest-row-per-weapon rule, and a fixed estadoventa condition. It then runs the query and
     * stores the rows in lrecord. Errors leave lrecord empty or unchanged and are shown as
     * messages.
     */
    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = getDtoQuery();
            String sqlFiltroPersona = "";
            // personcode is placed in mfields by findxPersona through addField. It restricts rows
            // to weapons whose registration belongs to that person.
            if (getMfilelds().get("personcode") != null) {

                //Para el filtro por persona
                sqlFiltroPersona = " t.cregistro in (SELECT c.pk FROM TarmRegistroArmas c WHERE c.personcode=" + getMfilelds().get("personcode") + ")";
            }

            dto.setOrderby("pk");
            String sqlActual = "";
            // Without a person, the latest fecharegistro is taken per codigoarma across all
            // registrations. With a person, it is taken per codigoarma within the same cregistro,
            // so one weapon under two registrations can appear twice. Both branches drop the DEST,
            // VEND, MING, DUPL and CUSTEM states and rows where neither peso nor cantidad is above
            // zero.
            if (getMfilelds().get("personcode") == null) {
                sqlActual
                        = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma)"
                        + "  and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' and (t.peso>0 or t.cantidad>0)";
            } else {
                sqlActual
                        = " t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)"
                        + "  and t.estado !='DEST' and t.estado!='VEND' and t.estado!='MING' and t.estado!='DUPL' and t.estado!='CUSTEM' and (t.peso>0 or t.cantidad>0)";
            }
            // personaFiltro comes only from onReturnPersonLov and is cleared by setFiltroPersona
            // with blank text.
            if (personaFiltro != null) {
                sqlActual += " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode =" + personaFiltro + ")";
            }
            // When no personcode is set, the first part is empty and no leading AND is produced.
            // For example, ("", "X") gives "X", while ("A", "X") gives "A AND X".
            String sqlFinal = obtenerFiltroBusquedaGeneral(sqlFiltroPersona, sqlActual);
            Filter filtroFinal = new Filter();
            // Appended after joining, so every query, including the static finders, excludes rows
            // that have an estadoventa.
            sqlFinal += " and t.estadoventa is null ";
            filtroFinal.setSql(sqlFinal);

            dto.addFiltro(filtroFinal);
            HashMap<String, DtoQuery> mtables = new HashMap();
            mtables.put(beanalias, dto);
            Request request = callerhelper.getRequest();
            request.setQueryTables(mtables);
            // The backend receives this query alias together with the table map.
            request.put("queryalias", "ARMASCOMPLETE");
            Response resp = callerhelper.executeQuery(request);
            // Response code "0" means success. Any other code empties the list so stale rows are
            // not shown.
            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                // The first row becomes the current record. On an empty result, record keeps
                // whatever it held before.
                lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!lrecord.isEmpty()) {
                    record = (TarmArmas) lrecord.get(0);
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Joins the fragments with " AND ", skipping the separator while the buffer is still empty or
     * already ends with uppercase "AND" after trimming. A leading empty fragment therefore adds
     * nothing.
     */
    private String obtenerFiltroBusquedaGeneral(String... sqlFiltros) {
        StringBuffer sqlFinal = new StringBuffer();
        for (int i = 0; i < sqlFiltros.length; i++) {
            if (sqlFinal.length() > 0 && !StringUtils.endsWith(StringUtils.trim(sqlFinal.toString()), "AND")) {
                sqlFinal.append(" AND ");
            }
            sqlFinal.append(sqlFiltros[i]);
        }
        return sqlFinal.toString();
    }


    @Override
    public void next() throws Exception {
        super.next();
    }

    /**
     * Each SubQuery names an entity, one of its fields, an alias for the result and a join
     * condition, where i is the subquery entity and t the weapon row. Catalog descriptions are
     * resolved by the (catalog, catalogcode) pair stored on the weapon.
     */
    private DtoQuery getDtoQuery() throws Exception {

        DtoQuery dto = super.getDtoQuery(true);
        SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
                "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
        dto.addSubQuery(subqueryMarca);
        SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
        dto.addSubQuery(subqueryColor);
        // Manufacturing type stores only the catalog value, so the catalog code is the fixed
        // 'TIPOFABRICACION' instead of a column.
        SubQuery subqueryTipoFab = new SubQuery("TgeneCatalogDetail", "description", "tipofabricacion",
                "i.pk.catalog=t.tipofabricacion and i.pk.catalogcode='TIPOFABRICACION'");
        dto.addSubQuery(subqueryTipoFab);

        SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
        dto.addSubQuery(subqueryEstado);

        // These c-prefixed aliases carry the raw codes of the weapon type. They sit apart from the
        // description aliases such as clase and tipoarmaexplosivo added further down.
        SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
                "i.pk=t.ctipoarmaexplosivo");
        dto.addSubQuery(subqueryClase);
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

        // The weight unit lives on the weapon type, not on the weapon, so nested selects read both
        // halves of the catalog key from TarmTipoArmaExplosivo.
        SubQuery subqueryUnidadTipo = new SubQuery("TgeneCatalogDetail", "description", "unidadmedidadesc",
                "i.pk.catalog="
                + "    (select o.unidadmedidapeso "
                + "      from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
                + " i.pk.catalogcode="
                + "(select o.unidadmedidapesocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
        dto.addSubQuery(subqueryUnidadTipo);

        SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
                "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
        dto.addSubQuery(subqueryUnidadCodigo);

        SubQuery subqueryUnidadMedida = new SubQuery("TgeneCatalogDetail", "description", "unidadmedida",
                "i.pk.catalog=t.unidadmedidacantidad and i.pk.catalogcode=t.unidadmedidacantidadcodigo");
        dto.addSubQuery(subqueryUnidadMedida);

        // Brings the owner's person code from the registration onto each weapon row.
        SubQuery subquerycpersoncode = new SubQuery("TarmRegistroArmas", "personcode", "personcode",
                "i.pk=t.cregistro");
        dto.addSubQuery(subquerycpersoncode);

        // tipo and tipoarmaexplosivo use the same expression and yield the same description under
        // two aliases.
        SubQuery subqueryTipo = new SubQuery("TgeneCatalogDetail", "description", "tipo",
                "i.pk.catalog="
                + "    (select o.tipoarmaexplosivo "
                + "      from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
                + " i.pk.catalogcode="
                + "(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
        dto.addSubQuery(subqueryTipo);

        SubQuery subqueryTipoArmaExplosivo = new SubQuery("TgeneCatalogDetail", "description", "tipoarmaexplosivo",
                "i.pk.catalog="
                + "    (select o.tipoarmaexplosivo "
                + "      from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
                + " i.pk.catalogcode="
                + "(select o.tipoarmaexplosivocodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
        dto.addSubQuery(subqueryTipoArmaExplosivo);

        SubQuery subqueryClasecatalogo = new SubQuery("TgeneCatalogDetail", "description", "clase",
                "i.pk.catalog="
                + "    (select o.clase "
                + "      from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo) and "
                + " i.pk.catalogcode="
                + "(select o.clasecodigo from TarmTipoArmaExplosivo o where o.pk=t.ctipoarmaexplosivo)");
        dto.addSubQuery(subqueryClasecatalogo);

        return dto;
    }

    /**
     * Saves the pending changes of this bean's alias and asks the backend to return generated
     * keys. postCommit runs only on response code "0". querydatabase runs afterwards in every
     * case, so the list is reloaded even after a failed save.
     */
    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();
            dtosave.setReturnpk(Boolean.TRUE);
            HashMap<String, DtoSave> msave = new HashMap();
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
        querydatabase();
    }
  /**
   * Stores the catalog description of the record's current state under "estado" before the generic
   * update, so the list shows the new state text. It requires estado and estadocodigo to resolve
   * to a catalog entry.
   */
  @Override
    public void update() throws Exception {
        TgeneCatalogDetail estado = CatalogDetailController.findxCodigoCodcatalogo(record.getEstado(), record.getEstadocodigo());

        record.getModifiedData().put("estado", estado.getDescription());
        super.update();
    }

    /**
     * Returns the text after the last dot, without the dot: "a.b.pdf" gives "pdf" and "readme"
     * gives "".
     */
    public String getExtension(String filename) {
        int index = filename.lastIndexOf('.');
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    /**
     * Builds a dated folder path from today's date. Calendar.MONTH is zero-based, hence the +1,
     * and month and day are zero-padded to two digits. With carpeta "X", month index 2 and day 15,
     * the result is "cm:Registro/cm:X/cm:A-<year>/cm:M-03/cm:D-15".
     */
    public String getRutaDocumentoSolBase(String carpeta) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Registro");
        ruta = ruta.append("/cm:" + carpeta);
        ruta = ruta.append("/cm:A-").append(calendar.get(Calendar.YEAR));
        ruta = ruta.append("/cm:M-").append(calendar.get(Calendar.MONTH) + 1 <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : calendar.get(Calendar.MONTH) + 1);
        ruta = ruta.append("/cm:D-").append(calendar.get(Calendar.DAY_OF_MONTH) <= 9 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH));

        return ruta.toString();
    }

    /**
     * Runs the generic update directly, without refreshing the "estado" description the way
     * update() does.
     */
    public void updateAutorizacion() throws Exception {
        super.update();
    }

    /**
     * Prepares the edit dialog: it defaults the country code, loads the owner's document data and
     * offers only the opposite state. It stops with a message when the weapon has no weapon type,
     * and in that case the owner fields keep their previous values. cregistro must be non-null
     * because it is converted with toString.
     */
    public void loadEdit() throws Exception {
        if (record.getCountrycode() == null) {
            record.setCountrycode("EC");
        }
        if (record.getCtipoarmaexplosivo() == null) {
            MessageHelper.setMessageError("NO ESTA ASOCIADO A UN TIPO DE ARMA EXPLOSIVO");
            return;
        }
        TarmRegistroArmas registroArmas = RegistroArmController.findByCodigo(record.getCregistro().toString());
        TcustPersonDetail tcustPersonDetail = PersonDetailController.find(registroArmas.getPersoncode().toString());
        tipoDoc = tcustPersonDetail.getIdentificationcatalog();
        numDoc = tcustPersonDetail.getIdentification();
        nombreRazon = tcustPersonDetail.getName();

        lestadoarma = new ArrayList();
        // Both branches below overwrite this initial value. A BLOQ record can only go to REG, and
        // any other state, including null, can only go to BLOQ.
        String catalogoabre = "REG";
        if (record.getEstado() != null && record.getEstado().equals("BLOQ")) {
            catalogoabre = "REG";
        }else{
            catalogoabre = "BLOQ";
        }
        TgeneCatalogDetail catalogo = CatalogDetailController.findCatalogo("ESTADOARMA", catalogoabre);
        lestadoarma.add(catalogo);
    }

    /**
     * Names of 30 characters or fewer come back unchanged. Longer ones keep their first 30
     * characters plus the extension with its dot, so a 40-character name ending in ".pdf" becomes
     * 34 characters long.
     */
    public String recorteNombre(String nombre) {
        String fielname = nombre;
        if (fielname.length() > 30) {
            fielname = fielname.substring(0, 30) + extencionArchivo(nombre);
        }
        return fielname;
    }

    /**
     * Unlike getExtension, the result keeps the leading dot, for example ".pdf". Without a dot it
     * returns "".
     */
    private String extencionArchivo(String nombre) {
        int pos = nombre.lastIndexOf(".");
        if (pos == -1) {
            return "";
        }
        nombre = nombre.substring(pos);
        return nombre;
    }

    /**
     * Clears the owner fields left from a previous edit and sets the defaults on the new record:
     * country code "EC", state PREG in catalog ESTADOARMA, brand catalog code MARCA and
     * generacertificado "NO".
     */
    @Override
    public void create() throws Exception {
        super.create();
        tipoDoc = null;
        numDoc = null;
        nombreRazon = null;
        record.setCountrycode("EC");
        record.setEstado("PREG");
        record.setEstadocodigo("ESTADOARMA");

        record.setMarcacodigo("MARCA");

        record.setGeneracertificado("NO");
    }
    /**
     * Makes the given bean the current record, then updates it without the state-description step.
     */
    public void update(TarmArmas bean)throws Exception{
        record=bean;
        updateAutorizacion();
    }

    /**
     * Cedula and RUC numbers must pass their validator first, while other document types go
     * straight to the person lookup. An invalid number shows a message and leaves nombreRazon and
     * numDoc untouched. A valid number with no person clears both, and a null argument only shows
     * a message.
     */
    public void validacionDocumento(String numeroDocumento, String tipoDocumento) {
        if (numeroDocumento != null && tipoDocumento != null) {
            TcustPersonDetail tcustPersonDetail = null;
            if (tipoDocumento.equals(codigoCedula)) {
                boolean resp = ValidateIdentification.cedula(numeroDocumento);
                if (resp) {
                    tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
                } else {
                    MessageHelper
                            .setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
            } else if (tipoDocumento.equals(codigoRuc)) {
                boolean resp = ValidateIdentification.ruc(numeroDocumento);
                if (resp) {
                    tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
                } else {
                    MessageHelper
                            .setMessageError(MsgControlArmas.getProperty("msg_error_nodocumentoinvalido"));
                    return;
                }
            } else {
                tcustPersonDetail = buscarPersonaMaia(numeroDocumento, tipoDocumento);
            }

            if (tcustPersonDetail == null) {
                nombreRazon = null;
                numDoc = null;
                MessageHelper.setMessageError("La datos de la persona ingresada no existen, por favor crear primero la persona");
                return;
            }

            nombreRazon = tcustPersonDetail.getName();
        } else {
            MessageHelper
                    .setMessageError(MsgControlArmas.getProperty("mg_error_seleccioneeltipodedocumentooingreselacedula"));
        }
    }

    /**
     * Looks up a person detail by identification number and document type.
     */
    public TcustPersonDetail buscarPersonaMaia(String numeroDocumento, String tipoDocumento) {
        return PersonDetailController.findxidentification(numeroDocumento, tipoDocumento);
    }

    /**
     * Runs this controller's full list query outside the page, filtered by primary key, and
     * returns the first row or null. The latest-row, state and estadoventa conditions still apply,
     * so a key whose row is older or excluded yields null. Errors are shown as messages and also
     * yield null.
     */
    public static TarmArmas findXCodigo(String armaCode) {
        try {
            ArmasBloqueoController cc = new ArmasBloqueoController();
            cc.init();
            cc.recperpage = 5000;
            cc.addFilter("pk", armaCode);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Queries through a fresh controller, but copies the sancion and TRAMITE values from this
     * instance's mfields into it. With estados null it filters on estado REG, otherwise it passes
     * ESTADOS as a field. It returns an empty list, not null, when nothing matches or an error
     * occurs.
     */
    public List<TarmArmas> findxPersona(Long personCode, String estados, String tipoFab, String clase, String fechaCaducidad) {
        List<TarmArmas> armasLista = null;
        try {
            armasLista = new ArrayList();
            ArmasBloqueoController armas = new ArmasBloqueoController();
            armas.init();
            armas.recperpage = 4000;
            // Setting personcode switches querydatabase to its per-registration branch.
            armas.addField("personcode", personCode);
            if (getMfilelds().get("sancion") != null) {
                armas.addField("sancion", getMfilelds().get("sancion"));
            }

            if (getMfilelds().get("TRAMITE") != null) {
                armas.addField("TRAMITE", getMfilelds().get("TRAMITE"));
            }
            if (estados == null) {
                armas.addFilter("estado", "REG");
            } else {
                armas.addField("ESTADOS", estados);
            }
            if (tipoFab != null && tipoFab.trim().length() > 0) {
                armas.addField("TIPOFABRICACION", tipoFab);
            }
            if (clase != null && clase.trim().length() > 0) {
                armas.addField("CLASEARMAS", clase);
            }
            // query() comes from the superclass, unlike the other finders, which call
            // querydatabase directly.
            armas.query();
            if (armas.getLrecord() != null && !armas.getLrecord().isEmpty()) {
                armasLista.addAll(armas.getLrecord());
            }
            return armasLista;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return armasLista;
        }
    }

    /**
     * Loads every weapon of one registration, then resolves descriptions one lookup per row into
     * modified data. clase and tipo are resolved without a null check, so each weapon type must
     * carry them. longitud, calibre and the unit are resolved only when both halves of their key
     * are present. It returns null, not an empty list, when nothing matches.
     */
    public static List<TarmArmas> findxRegistro(String registrocode) {
        try {
            ArmasBloqueoController cc = new ArmasBloqueoController();
            cc.init();
            cc.recperpage = 5000;
            cc.addFilter("cregistro", registrocode);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            
            for (TarmArmas item : cc.lrecord) {
                TarmTipoArmaExplosivo tarmTipoArmaExplosivo = TiposArmasExplosivosController.findarma(item.getCtipoarmaexplosivo());

                item.modifiedData().put("clase", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getClase(), tarmTipoArmaExplosivo.getClasecodigo()).getDescription());
                if (tarmTipoArmaExplosivo.getLongitud() != null && tarmTipoArmaExplosivo.getLongitudcodigo() != null) {
                    item.modifiedData().put("longitud", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getLongitud(), tarmTipoArmaExplosivo.getLongitudcodigo()).getDescription());
                }
                item.modifiedData().put("tipo", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getTipoarmaexplosivo(), tarmTipoArmaExplosivo.getTipoarmaexplosivocodigo()).getDescription());
                if (tarmTipoArmaExplosivo.getCalibre() != null && tarmTipoArmaExplosivo.getCalibrecodigo() != null) {
                    item.modifiedData().put("calibre", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getCalibre(), tarmTipoArmaExplosivo.getCalibrecodigo()).getDescription());
                }
                if (tarmTipoArmaExplosivo.getUnidadmedidapeso() != null && tarmTipoArmaExplosivo.getUnidadmedidapesocodigo() != null) {
                    // The weight unit from the weapon type is stored under the key
                    // "unidadMedidaCantidad".
                    item.modifiedData().put("unidadMedidaCantidad", CatalogDetailController.findxCodigoCodcatalogo(tarmTipoArmaExplosivo.getUnidadmedidapeso(), tarmTipoArmaExplosivo.getUnidadmedidapesocodigo()).getDescription());
                }
            }
            return cc.lrecord;
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    /**
     * Opens the class LOV with no parameters. The selection comes back through onReturnClase.
     */
    public void openLovClase() {
        Map<String, List<String>> params = new HashMap();

        ClaseLovController.openLov(params);
    }

    /**
     * Shows the description, keeps the catalog code in clase, and then recomputes which unit field
     * is editable.
     */
    public void onReturnClase(SelectEvent event) {
        TgeneCatalogDetail clase = (TgeneCatalogDetail) event.getObject();
        record.getModifiedData().put("clase", clase.getDescription());
        this.clase = clase.getPk().getCatalog();
        verificarClaseArma();
    }

    /**
     * A null class locks both fields. Four class codes unlock weight and three others unlock
     * quantity. The two sets share no code, so at most one field is unlocked, and any other code
     * locks both. For example, "0010000001" unlocks quantity and keeps weight locked.
     */
    private void verificarClaseArma() {

        if (clase == null) {
            bloquearUnidadPeso = true;
            bloquearUnidadCantidad = true;
            return;
        }

        if (clase.equals("0010000003") || clase.equals("0010000005") || clase.equals("0010000007") || clase.equals("0010000006")) {
            bloquearUnidadPeso = false;
        } else {
            bloquearUnidadPeso = true;
        }

        if (clase.equals("0010000001") || clase.equals("0010000002") || clase.equals("0010000004")) {

            bloquearUnidadCantidad = false;

        } else {
            bloquearUnidadCantidad = true;

        }
    }

    public void openLovLongitud() {
        Map<String, List<String>> params = new HashMap();

        LongitudLovController.openLov(params);
    }

    /**
     * Like the other LOV returns, it puts the description into modified data for display and keeps
     * the catalog code in its own field.
     */
    public void onReturnLongitud(SelectEvent event) {
        TgeneCatalogDetail longitud = (TgeneCatalogDetail) event.getObject();
        record.getModifiedData().put("longitud", longitud.getDescription());
        this.longitud = longitud.getPk().getCatalog();
    }

    public void openLovTipoArma() {
        Map<String, List<String>> params = new HashMap();

        TipoArmaExpLovController.openLov(params);
    }

    public void onReturnTipoArma(SelectEvent event) {
        TgeneCatalogDetail tipoArma = (TgeneCatalogDetail) event.getObject();
        record.getModifiedData().put("tipoarmaexplosivo", tipoArma.getDescription());
        this.tipoarma = tipoArma.getPk().getCatalog();
    }

    public void openLovCalibre() {
        Map<String, List<String>> params = new HashMap();

        CalibreLovController.openLov(params);
    }

    public void onReturnCalibre(SelectEvent event) {
        TgeneCatalogDetail calibre = (TgeneCatalogDetail) event.getObject();
        record.getModifiedData().put("calibre", calibre.getDescription());
        this.calibre = calibre.getPk().getCatalog();
    }
    /**
     * Opens the same person LOV as openPersonLov.
     */
    public void openLovCambioUsuario() {
        Map<String, List<String>> params = new HashMap();
        PersonLovController.openLov(params);
    }

    /**
     * Reads the checkbox's "value" attribute and treats a missing value as "false". Only the text
     * "true", in any case, marks the rows. Every row loaded in lrecord gets the same
     * "seleccionado" flag, not only the visible page.
     */
    public void seleccionarTodos(AjaxBehaviorEvent event) {
        try {
            Boolean valorColocar = Boolean.FALSE;
            if(Boolean.valueOf(event.getComponent().getAttributes().get("value")!=null?event.getComponent().getAttributes().get("value").toString():"false")){
                valorColocar=Boolean.TRUE;
            }
            for (TarmArmas guardias : lrecord) {
                guardias.getModifiedData().put("seleccionado", valorColocar);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Reads the text value of a parameter, passing "1" as the second lookup argument. It is static
     * so init can call it before the bean is fully set up.
     */
    private static String codigos(String parametro) {
        TgeneParameters tgeneParameters = ParametersController.find(parametro, "1");
        return tgeneParameters.getTextvalue();
    }
    /**
     * Same effect as update(TarmArmas): it replaces record and runs the generic update.
     */
    public void actualizar(TarmArmas arma)throws Exception{
        record=arma;
        super.update();
    }

    public TiposArmasExplosivosController getTiposArmasExplosivosController() {
        return tiposArmasExplosivosController;
    }

    public void setTiposArmasExplosivosController(TiposArmasExplosivosController tiposArmasExplosivosController) {
        this.tiposArmasExplosivosController = tiposArmasExplosivosController;
    }

    public List<TgeneCatalogDetail> getLtipoidentificacion() {
        return ltipoidentificacion;
    }

    public void setLtipoidentificacion(List<TgeneCatalogDetail> ltipoidentificacion) {
        this.ltipoidentificacion = ltipoidentificacion;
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

    public List<TgeneCatalogDetail> getLestadoarma() {
        return lestadoarma;
    }

    public void setLestadoarma(List<TgeneCatalogDetail> lestadoarma) {
        this.lestadoarma = lestadoarma;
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

    public String getFiltroPersona() {
        return filtroPersona;
    }

    /**
     * Blank or null text clears personaFiltro, so the next query drops the person condition.
     * Non-blank text does not set personaFiltro, which only the person LOV sets.
     */
    public void setFiltroPersona(String filtroPersona) {
        this.filtroPersona = filtroPersona;
        if (filtroPersona == null || filtroPersona.trim().isEmpty()) {
            this.personaFiltro = null;
        }
    }

    
     /**
      * Same as findXCodigo but filters on codigoarma. Because only the latest fecharegistro per
      * weapon code survives, usually one row remains, and the first row by pk is returned.
      */
     public static TarmArmas findXCodigoArma(String armaCode) {
        try {
            ArmasBloqueoController cc = new ArmasBloqueoController();
            cc.init();
            cc.recperpage = 5000;
            cc.addFilter("codigoarma", armaCode);
            cc.querydatabase();
            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            }
            return cc.lrecord.get(0);
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }
     public void openPersonLov() {
        Map<String, List<String>> params = new HashMap();
        PersonLovController.openLov(params);
    }
    
    /**
     * Records the chosen person's name, identification and person code, and then requeries at once
     * so the list shows only that person's weapons. The person code is parsed through its text
     * form into a Long.
     */
    public void onReturnPersonLov(SelectEvent event) throws Exception {
        TcustPersonDetail personaDetailSelecionada = (TcustPersonDetail) event.getObject();
        razonSocial = personaDetailSelecionada.getName();
        numeroDocumento = personaDetailSelecionada.getIdentification();
        personaFiltro = Long.valueOf(personaDetailSelecionada.getPk().getPersoncode().toString());
        filtroPersona = " and t.cregistro in (select i.pk from TarmRegistroArmas i where i.personcode ="+personaFiltro+")";

        
        querydatabase();
    }
}
