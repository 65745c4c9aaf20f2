/*
 * Manages digital signing certificates in a JSF view. A PKCS12 file uploaded by the user is kept
 * as bytes on the current record. Update opens that file with the password the user entered, reads
 * the signer data from it, and fills in the certificate's dates, name and status before handing
 * the record to the base controller. Queries and saves go through callerhelper under the alias
 * USUARIOCERTIFICADOS, and a response code of "0" means success. The upload has to happen before
 * update, because update reads the stored bytes and file name.
 */
package com.fp.frontend.controller.pgeneral.firmas;

import com.fp.base.persistence.TfirmDatosFirmante;
import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.firmas.rules.common.CertificateUtils;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pfirmas.param.TfirmCertificado;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.crypto.BadPaddingException;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import org.apache.commons.io.IOUtils;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.event.SelectEvent;

@ManagedBean
@ViewScoped
public class CertificadosController extends AbstractController<TfirmCertificado> {

  private static final long serialVersionUID = 1L;

  private boolean existeCertificado;

  public CertificadosController() throws Exception {
    super(TfirmCertificado.class);
  }

  @PostConstruct
  public void postConstruct() {
    this.init();
  }

  private void init() {
    try {
      this.recperpage = 10;
      this.lrecord = new ArrayList<>();
      this.beanalias = "USUARIOCERTIFICADOS";
    } catch (Exception e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void querydatabase() {
    try {

      final Request request = this.callerhelper.getRequest();
      final DtoQuery dto = super.getDtoQuery(Boolean.TRUE);

      final HashMap<String, DtoQuery> mtable = new HashMap<>();
      mtable.put(this.beanalias, dto);
      request.setQueryTables(mtable);

      /**
       * Informacion para paginacion y lazy
       */
      request.put("queryalias", this.beanalias);

      final Response response = this.callerhelper.executeQuery(request);

      // A non-zero response code replaces the list with an empty one, so no earlier rows stay
      // visible, and shows the server error.
      if (response.getResponseCode().compareTo("0") != 0) {
        this.lrecord = new ArrayList<>();
        MessageHelper.setMessageError(response);
      } else {
        // On success the result list is read from the response under the same alias it was queried
        // with.
        this.lrecord = (List<TfirmCertificado>) response.get(this.beanalias);
        super.postQuery(this.lrecord);
      }
    } catch (final Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  @Override
  public void save() {
    
    try {
      final Request request = this.callerhelper.getRequest();
      final DtoSave dto = super.getDtoSave();
      // Returns without calling the server when the save DTO has nothing pending.
      if (!dto.pendingProcess()) {
        return;
      }
      final HashMap<String, DtoSave> msave = new HashMap<>();
      msave.put(this.beanalias, dto);

      request.setSaveTables(msave);
      final Response response = this.callerhelper.executeSave(request);

      if (response.getResponseCode().compareTo("0") == 0) {
        this.postCommit(response);
        MessageHelper.setMessageInfo(response);
      } else {
        MessageHelper.setMessageError(response);
      }
    } catch (final Throwable e) {
      MessageHelper.setMessageError(e);
    }
  }

  public void abrirLovEmpleado() {
    new HashMap<>();
  }

  public void retornoServidor(SelectEvent event) throws Exception {

  }

  public void retornoPopupCreacion(SelectEvent event) {

  }

  @Override
  public void update() throws Exception {

    try {

      // Both the employee name and the uploaded file bytes must already be in modifiedData. If
      // either is missing, the update stops with a message and JSF validation is marked as failed.
      if (((TfirmCertificado) this.record).modifiedData.get("nom_servidor") == null) {
        throw new RuntimeException("Debe ingresar el empleado");
      }
      if (((TfirmCertificado) this.record).modifiedData.get("valor_certificado_bin") == null) {
        throw new RuntimeException("Debe añadir un archivo para grabar");
      }
    
      // The bytes stored by uploadCertificado are parsed as a PKCS12 keystore, together with the
      // uploaded file name kept as idcertificado.
      TfirmDatosFirmante datosFirmante = this.generacionDatosArchivo(
          this.record.getPk().getIdcertificado(),
          new ByteArrayInputStream(
              (byte[]) ((byte[]) this.record.getModifiedData().get("valor_certificado_bin"))));

      // The expiry date becomes part of the key and the start date becomes fvigencia. Both are
      // converted to java.sql.Date through their millisecond value.
      this.record.getPk().setFcaducidad(new Date(datosFirmante.getFechaVigencia().getTime()));
      this.record.setFingreso(new Date(System.currentTimeMillis()));
      // Next, the certificate name and status go into modifiedData. The status is VIGENTE while
      // the expiry is at or after the current time, so an expiry one day ahead compares >= 0 and
      // gives VIGENTE; once the expiry has passed it is CADUCADO.
      this.record.setFvigencia(new Date(datosFirmante.getFechaInicioVigencia().getTime()));

      ((TfirmCertificado) this.record).modifiedData.put("nom_certificado", datosFirmante.getNombre());
      ((TfirmCertificado) this.record).modifiedData.put("estado_certificado",
          datosFirmante.getFechaVigencia().compareTo(new Date(System.currentTimeMillis())) >= 0 ? "VIGENTE"
              : "CADUCADO");

      super.update();
    } catch (IOException e) {
      FacesContext.getCurrentInstance().validationFailed();
      // A wrong keystore password shows up as an IOException caused by a padding or
      // unrecoverable-key error, and only that case gets a message. Validation is still marked as
      // failed for every IOException.
      if (e.getCause() instanceof BadPaddingException || e.getCause() instanceof java.security.UnrecoverableKeyException) {
        MessageHelper.setMessageError(new RuntimeException("La clave del certificado es incorrecta"));
      }
    } catch (Throwable e) {
      // Any other failure is reported as it is, including the exception thrown when no password
      // was entered.
      FacesContext.getCurrentInstance().validationFailed();
      MessageHelper.setMessageError(e);
    }
  }

  public void uploadCertificado(FileUploadEvent event) {
    try {
      APPLogger.getLogger().info("Ingreso a subir el documento");
      // The uploaded file name becomes the certificate id, and the file bytes stay in modifiedData
      // until update reads them.
      this.record.getPk().setIdcertificado(event.getFile().getFileName());
      ((TfirmCertificado) this.record).modifiedData.put("valor_certificado_bin",
          IOUtils.toByteArray(event.getFile().getInputstream()));
      FacesContext.getCurrentInstance().addMessage(null,
          new FacesMessage(FacesMessage.SEVERITY_INFO, "Archivo subido correctamente", "Archivo subido correctamente"));
    } catch (IOException e) {
      MessageHelper.setMessageError(e);
    }
  }

  private TfirmDatosFirmante generacionDatosArchivo(String nombreArchivo, InputStream datosArchivo)
      throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

    // The password is read from modifiedData. If it was never set, toString throws before the
    // keystore is loaded.
    final KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(datosArchivo,
        ((TfirmCertificado) this.record).modifiedData.get("password_certificado").toString().toCharArray());

    // CertificateUtils selects the certificate from the keystore aliases and extracts the signer
    // data, including the validity dates that update relies on.
    final Certificate certificate = CertificateUtils.obtainCertificateInAlias(ks, ks.aliases());

    return CertificateUtils.obtainDataForCertificate(certificate);

  }

  /* ---------------------------------------------------------------- */
  /** Siempre que se quiera usar find tiene que ser static */
  public static List<TfirmCertificado> find() {
    try {

      // Created with new, so init is called by hand and the page size is raised to 300 to fetch up
      // to that many rows in one query. Null is returned both when there are no rows and when an
      // error occurs.
      CertificadosController cc = new CertificadosController();
      cc.init();
      cc.recperpage = 300;
      cc.querydatabase();

      if (cc.lrecord == null || cc.lrecord.isEmpty()) {
        return null;
      }

      return cc.lrecord;

    } catch (final Throwable e) {
      MessageHelper.setMessageError(e);
      return null;
    }
  }

  public static TfirmCertificado find(String usuario) {
    try {

      // Works like find() but filters by codigousuario and returns only the first matching row, or
      // null.
      final CertificadosController cc = new CertificadosController();
      cc.init();
      cc.recperpage = 300;
      cc.addFilter("codigousuario", usuario);
      cc.querydatabase();

      if (cc.lrecord == null || cc.lrecord.isEmpty()) {
        return null;
      }

      return cc.lrecord.get(0);
    } catch (final Throwable e) {
      MessageHelper.setMessageError(e);
      return null;
    }
  }

  public boolean isExisteCertificado() {
    return this.existeCertificado;
  }

  public void setExisteCertificado(boolean existeCertificado) {
    this.existeCertificado = existeCertificado;
  }

  
}
