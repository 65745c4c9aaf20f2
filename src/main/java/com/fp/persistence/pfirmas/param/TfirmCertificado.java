/*
 * Maps a signature certificate row through JPA. The embedded TfirmCertificadoKey pairs a
 * certificate id with the date fcaducidad, and fingreso, fvigencia and a user code are plain
 * columns.
 */
package com.fp.persistence.pfirmas.param;

import com.fp.dto.AbstractDataTransport;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

import java.sql.Date;

/** Entidad de certificados de firma electronica. */
@Entity
public class TfirmCertificado extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TfirmCertificadoKey pk;

	/**
	 * fingreso and fvigencia are independent columns; nothing here checks how the two dates relate
	 * to each other.
	 */
	private Date fingreso;

	private Date fvigencia;

	private String codigousuario;

	public TfirmCertificadoKey getPk() {
		return this.pk;
	}

	public void setPk(TfirmCertificadoKey pk) {
		this.pk = pk;
	}

	public Date getFingreso() {
		return this.fingreso;
	}

	public void setFingreso(Date fingreso) {
		this.fingreso = fingreso;
	}

	public Date getFvigencia() {
		return this.fvigencia;
	}

	public void setFvigencia(Date fvigencia) {
		this.fvigencia = fvigencia;
	}

	public String getCodigousuario() {
		return this.codigousuario;
	}

	public void setCodigousuario(String codigousuario) {
		this.codigousuario = codigousuario;
	}
}
