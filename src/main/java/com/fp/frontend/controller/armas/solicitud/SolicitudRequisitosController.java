/*
 * Manages the requirement rows of a request: loading them, seeding them from a procedure type,
 * uploading their documents and tracking their validation. The query adds the name, short
 * description and code of each linked TarmRequisito through subqueries joined on the requirement
 * code. consultaPorTipoTramite appends unloaded rows built from the requirements of a procedure
 * type. uploadRequisitos stores a file through AlfrescoController, then marks the row loaded and
 * records the file's path. onChangeAprobado flips a row's validation flag, and validaiones
 * recomputes auxBotonVerificacion across every listed row.
 */
package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.alfresco.AlfrescoController;
import com.fp.frontend.controller.armas.RequisitoPorTipoTramiteController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmRequisitoPorTipoTramite;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitos;
import com.fp.persistence.parmas.soli.TarmSolicitudRequisitosKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.event.ActionEvent;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.primefaces.event.FileUploadEvent;

@ManagedBean
@ViewScoped
public class SolicitudRequisitosController extends AbstractController<TarmSolicitudRequisitos> {

    /**
     * Injected by JSF from the alfrescoController bean. uploadRequisitos needs it to store files.
     */
    @ManagedProperty(value = "#{alfrescoController}")
    private AlfrescoController alfrescoController;
    /**
     * Starts false in init. validaiones sets it true only when every listed row has a validation
     * state other than null or "N".
     */
    private Boolean auxBotonVerificacion;

    public SolicitudRequisitosController() throws Exception {
        super(TarmSolicitudRequisitos.class);
    }

    @PostConstruct
    private void postconstruct() {
        this.init();
        super.startQuery();
    }

    /**
     * Ends by calling create, so a current record exists for fijaSolicitud and the page from the
     * start.
     */
    private void init() {
        try {
            recperpage = 100;
            this.lrecord = new ArrayList<>();
            this.beanalias = "REQUISITOPORTIPOTRAMITE";
            this.auxBotonVerificacion = Boolean.FALSE;
            this.create();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void create() throws Exception {
        super.create();
    }

    @Override
    protected void querydatabase() {
        try {
            DtoQuery dto = super.getDtoQuery(true);

            // Each subquery joins TarmRequisito on i.pk = t.pk.crequisito. The alias crequisito
            // matches the modifiedData key that uploadRequisitos reads to name files.
            SubQuery subNombre = new SubQuery("TarmRequisito", "nombre", "nombre", "i.pk = t.pk.crequisito");
            dto.addSubQuery(subNombre);

            SubQuery subDesCorta = new SubQuery("TarmRequisito", "descripcioncorta", "descripcion", "i.pk = t.pk.crequisito");
            dto.addSubQuery(subDesCorta);
            dto.addSubQuery(new SubQuery("TarmRequisito", "pk", "crequisito", "i.pk = t.pk.crequisito"));

            HashMap<String, DtoQuery> mtables = new HashMap<>();
            mtables.put(this.beanalias, dto);

            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);

            Response resp = this.callerhelper.executeQuery(request);

            if (resp.getResponseCode().compareTo("0") != 0) {
                lrecord = new ArrayList<>();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmSolicitudRequisitos>) resp.get(this.beanalias);

                super.postQuery(lrecord);
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    /**
     * Has no pendingProcess check, so every call sends a save request. Code "0" runs postCommit,
     * and any other code shows the error.
     */
    @Override
    public void save() {
        try {
            DtoSave dtosave = super.getDtoSave();

            dtosave.setReturnpk(true);

            HashMap<String, DtoSave> msave = new HashMap();
            Request request = this.callerhelper.getRequest();

            msave.put(this.beanalias, dtosave);

            request.setSaveTables(msave);

            Response resp = this.callerhelper.executeSave(request);

            if (resp.getResponseCode().compareTo("0") == 0) {
                this.postCommit(resp);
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
        super.postCommitGeneric(response, this.beanalias);
    }

    /**
     * A null code is ignored. Otherwise the code is written into the current record's key, so a
     * record must already exist.
     */
    public void fijaSolicitud(String csolicitud) throws Exception {
        if (csolicitud == null) {
            return;
        }
        this.record.getPk().setCsolicitud(csolicitud);
    }

    /**
     * Appends to lrecord without clearing it, so calling twice with the same type adds duplicate
     * rows. Each new row has only crequisito in its key, a copied nrequisito and cargado set to
     * "N".
     */
    public void consultaPorTipoTramite(String ctipotramite) throws Exception {
        if (this.record == null) {
            super.create();

        }
        List<TarmRequisitoPorTipoTramite> lrequisitos = RequisitoPorTipoTramiteController.find(ctipotramite);

        for (TarmRequisitoPorTipoTramite obj : lrequisitos) {
            TarmSolicitudRequisitosKey key = new TarmSolicitudRequisitosKey();
            key.setCrequisito(obj.getPk().getCrequisito());

            TarmSolicitudRequisitos sol = new TarmSolicitudRequisitos();
            sol.setPk(key);
            sol.modifiedData.put("nrequisito", obj.modifiedData.get("nrequisito"));
            sol.setCargado("N");
            lrecord.add(sol);
        }
    }

    /**
     * Builds a path of the form cm:Solicitudes/cm:A-<year>/cm:M-<month> from the current date.
     * Calendar months start at 0, hence the +1, and months up to 9 get a leading zero: month index
     * 2 gives M-03, and index 10 gives M-11.
     */
    public String getRutaDocumentoSolBase() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        StringBuilder ruta = new StringBuilder("cm:Solicitudes");

        ruta = ruta.append("/cm:").append("A-").append(calendar.get(Calendar.YEAR));

        ruta = ruta.append("/cm:").append("M-").append((calendar.get(Calendar.MONTH) + 1) <= 9 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1));

        return ruta.toString();
    }

    /**
     * Marks only the current record as loaded and prints its xPathLocation attribute. Nothing is
     * sent to the server here.
     */
    public void guardarRegistro(ActionEvent event) {
        System.out.println("Actualizo la fila requisito");
        System.out.println(event.getComponent().getAttributes().get("xPathLocation"));
        record.setCargado("Y");

    }

    /**
     * Same pattern as the other finders: a separate controller filtered by pk.csolicitud,
     * returning null for no rows or an error.
     */
    public static List<TarmSolicitudRequisitos> find(String codigoSolicitud) {
        try {
            SolicitudRequisitosController cc = new SolicitudRequisitosController();
            cc.init();
            cc.recperpage = 300;
            cc.addFilter("pk.csolicitud", codigoSolicitud);

            cc.querydatabase();

            if (cc.lrecord == null || cc.lrecord.isEmpty()) {
                return null;
            } else {

                return cc.lrecord;
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }
    }

    public void onActualizar(TarmSolicitudRequisitos bean) throws Exception {
        this.record = bean;
        super.update();

    }

    /**
     * Toggles the validation flag: a non-null value other than "N" becomes "N", and null or "N"
     * becomes "Y". For example, "Y" gives "N" and null gives "Y". The result is marked for update
     * and the verification flag is recomputed.
     */
    public void onChangeAprobado(TarmSolicitudRequisitos principal) throws Exception {
        if (principal.getEstadovalidacion() != null && !principal.getEstadovalidacion().equals("N")) {
            principal.setEstadovalidacion("N");
        } else {
            principal.setEstadovalidacion("Y");
        }
        this.record = principal;
        super.update();
        validaiones();
    }

    /**
     * Assumes every row is validated, then stops at the first row whose state is null or "N".
     */
    public void validaiones() {
        this.auxBotonVerificacion = Boolean.TRUE;
        for (TarmSolicitudRequisitos item : this.lrecord) {
            if (item.getEstadovalidacion() == null || item.getEstadovalidacion().equals("N")) {
                this.auxBotonVerificacion = Boolean.FALSE;
                break;
            }
        }
    }

    /**
     * Reads the target location and the row from the component's attributes. The file name is
     * "Documento_", the cleaned crequisito, a dot and the uploaded extension; crequisito "12" with
     * "scan.pdf" gives "Documento_12.pdf".
     */
    public void uploadRequisitos(FileUploadEvent event) {
        TarmSolicitudRequisitos solicitudRequisitos = null;
        try {

            String xPathLocation = (String) event.getComponent().getAttributes().get("xPathLocation");
            solicitudRequisitos = (TarmSolicitudRequisitos) event.getComponent().getAttributes().get("record");
            String nombreArchivo = "Documento_" + obtieneNombreLimpio(solicitudRequisitos.getModifiedData().get("crequisito") != null ? solicitudRequisitos.getModifiedData().get("crequisito").toString() : "") + "." + FilenameUtils.getExtension(event.getFile().getFileName());

            if (solicitudRequisitos != null) {
                // Only a successful upload changes the row. The row then gets cargado "Y" and an
                // xpath of the location plus "/cm:" and the file name. It is marked not new so
                // that update treats it as an existing row.
                if (alfrescoController.uploadFile(event.getFile().getInputstream(), nombreArchivo, xPathLocation)) {
                    solicitudRequisitos.setCargado("Y");
                    solicitudRequisitos.setXpathrequisito(xPathLocation + "/cm:" + nombreArchivo);
                    super.setRecord(solicitudRequisitos);
                    super.getRecord().setIsnew(Boolean.FALSE);
                    super.update();
                }
            }

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }

    }

    /**
     * Removes all whitespace, then replaces accented vowels and ñ/Ñ with plain letters. For
     * example, "Año Fiscal" becomes "AnoFiscal".
     */
    private String obtieneNombreLimpio(String toConvert) {
        return StringUtils.replaceEach(
                StringUtils.deleteWhitespace(toConvert),
                new String[]{"á", "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú", "ñ", "Ñ"},
                new String[]{"a", "e", "i", "o", "u", "A", "E", "I", "O", "U", "n", "N"});

    }

    public AlfrescoController getAlfrescoController() {
        return alfrescoController;
    }

    public void setAlfrescoController(AlfrescoController alfrescoController) {
        this.alfrescoController = alfrescoController;
    }

    public Boolean getAuxBotonVerificacion() {
        return auxBotonVerificacion;
    }

    public void setAuxBotonVerificacion(Boolean auxBotonVerificacion) {
        this.auxBotonVerificacion = auxBotonVerificacion;
    }

}
