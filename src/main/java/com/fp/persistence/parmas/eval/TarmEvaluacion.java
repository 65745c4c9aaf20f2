/*
 * JPA entity for one evaluation of a person, recording who was evaluated, by which psychologist
 * and medical centre, when, with what result and until when. Every field is a plain column with no
 * relationships, and other records are referred to only by code values such as personcode and
 * empresapersoncode. With no @Table or @Column, the table and column names default to the class
 * and field names.
 */
package com.fp.persistence.parmas.eval;

import java.sql.Date;
import java.sql.Timestamp;

import com.fp.dto.AbstractDataTransport;

import javax.persistence.Entity;
import javax.persistence.Id;

/** Entidad de evaluaciones de personas. */
@Entity
public class TarmEvaluacion extends AbstractDataTransport {

	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String centromedico;

	private String centromedicocode;

	private Integer empresapersoncode;

	/**
	 * fecha is a Timestamp and keeps the time of day, while the other dates are java.sql.Date,
	 * which maps to a date-only SQL type.
	 */
	private Timestamp fecha;

	private Date fechadeposito;

	private Date fechaexpiracion;

	private Date fechapreox;

	/**
	 * informexpath holds only a path string; the entity neither reads nor checks the file it may
	 * name.
	 */
	private String informexpath;

	/**
	 * A Long, so it can be null until set; nothing here increments or bounds it.
	 */
	private Long intento;

	private String nopapeleta;

	private String numdocpsicologo;

	/**
	 * personcode is a plain Integer value, not a mapped association, so loading this entity does
	 * not load the person.
	 */
	private Integer personcode;

	private String psicologoresponsable;

	/**
	 * resultado and resultadocodigo are set separately, as are tipoevaluacion with
	 * tipoevaluacioncodigo and the two tipdoc fields; the entity does not keep any text in step
	 * with its code.
	 */
	private String resultado;

	private String resultadocodigo;

	private String tipdoccodepsicologo;

	private String tipdocpsicologo;

	private String tipoevaluacion;

	private String tipoevaluacioncodigo;

	/**
	 * vigente is a String, not a boolean, so the values it may hold are decided outside this
	 * class.
	 */
	private String vigente;

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getCentromedico() {
		return this.centromedico;
	}

	public void setCentromedico(String centromedico) {
		this.centromedico = centromedico;
	}

	public String getCentromedicocode() {
		return this.centromedicocode;
	}

	public void setCentromedicocode(String centromedicocode) {
		this.centromedicocode = centromedicocode;
	}

	public Integer getEmpresapersoncode() {
		return this.empresapersoncode;
	}

	public void setEmpresapersoncode(Integer empresapersoncode) {
		this.empresapersoncode = empresapersoncode;
	}

	public Timestamp getFecha() {
		return this.fecha;
	}

	public void setFecha(Timestamp fecha) {
		this.fecha = fecha;
	}

	public Date getFechadeposito() {
		return this.fechadeposito;
	}

	public void setFechadeposito(Date fechadeposito) {
		this.fechadeposito = fechadeposito;
	}

	public Date getFechaexpiracion() {
		return this.fechaexpiracion;
	}

	public void setFechaexpiracion(Date fechaexpiracion) {
		this.fechaexpiracion = fechaexpiracion;
	}

	public Date getFechapreox() {
		return this.fechapreox;
	}

	public void setFechapreox(Date fechapreox) {
		this.fechapreox = fechapreox;
	}

	public String getInformexpath() {
		return this.informexpath;
	}

	public void setInformexpath(String informexpath) {
		this.informexpath = informexpath;
	}

	public Long getIntento() {
		return this.intento;
	}

	public void setIntento(Long intento) {
		this.intento = intento;
	}

	public String getNopapeleta() {
		return this.nopapeleta;
	}

	public void setNopapeleta(String nopapeleta) {
		this.nopapeleta = nopapeleta;
	}

	public String getNumdocpsicologo() {
		return this.numdocpsicologo;
	}

	public void setNumdocpsicologo(String numdocpsicologo) {
		this.numdocpsicologo = numdocpsicologo;
	}

	public Integer getPersoncode() {
		return this.personcode;
	}

	public void setPersoncode(Integer personcode) {
		this.personcode = personcode;
	}

	public String getPsicologoresponsable() {
		return this.psicologoresponsable;
	}

	public void setPsicologoresponsable(String psicologoresponsable) {
		this.psicologoresponsable = psicologoresponsable;
	}

	public String getResultado() {
		return this.resultado;
	}

	public void setResultado(String resultado) {
		this.resultado = resultado;
	}

	public String getResultadocodigo() {
		return this.resultadocodigo;
	}

	public void setResultadocodigo(String resultadocodigo) {
		this.resultadocodigo = resultadocodigo;
	}

	public String getTipdoccodepsicologo() {
		return this.tipdoccodepsicologo;
	}

	public void setTipdoccodepsicologo(String tipdoccodepsicologo) {
		this.tipdoccodepsicologo = tipdoccodepsicologo;
	}

	public String getTipdocpsicologo() {
		return this.tipdocpsicologo;
	}

	public void setTipdocpsicologo(String tipdocpsicologo) {
		this.tipdocpsicologo = tipdocpsicologo;
	}

	public String getTipoevaluacion() {
		return this.tipoevaluacion;
	}

	public void setTipoevaluacion(String tipoevaluacion) {
		this.tipoevaluacion = tipoevaluacion;
	}

	public String getTipoevaluacioncodigo() {
		return this.tipoevaluacioncodigo;
	}

	public void setTipoevaluacioncodigo(String tipoevaluacioncodigo) {
		this.tipoevaluacioncodigo = tipoevaluacioncodigo;
	}

	public String getVigente() {
		return this.vigente;
	}

	public void setVigente(String vigente) {
		this.vigente = vigente;
	}
}
