package com.fp.simple.dto.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Metadatos de una instancia de proceso (flujo) del BPM, con sus subflujos y variables.<br/>
 * La variable "actualTask" contiene la lista de {@link com.fp.simple.dto.TaskInfo} activas.
 */
public class ProcessInstanceMeta implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Codigo de la instancia de proceso. */
	private Long pid;

	/** Codigo del metadato de la instancia. */
	private Long pmetaid;

	/** Nombre del flujo. */
	private String name;

	/** Version del flujo. */
	private String version;

	/** Subflujos de la instancia. */
	private List<ProcessInstanceMeta> sub = new ArrayList<ProcessInstanceMeta>();

	/** Variables de la instancia. */
	private Map<String, Object> variables = new HashMap<String, Object>();

	public ProcessInstanceMeta() {
	}

	/**
	 * @return codigo de la instancia de proceso
	 */
	public Long getPid() {
		return pid;
	}

	/**
	 * @param pid codigo de la instancia de proceso
	 */
	public void setPid(Long pid) {
		this.pid = pid;
	}

	/**
	 * @return codigo del metadato de la instancia
	 */
	public Long getPmetaid() {
		return pmetaid;
	}

	/**
	 * @param pmetaid codigo del metadato de la instancia
	 */
	public void setPmetaid(Long pmetaid) {
		this.pmetaid = pmetaid;
	}

	/**
	 * @return nombre del flujo
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name nombre del flujo
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return version del flujo
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version version del flujo
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return subflujos de la instancia
	 */
	public List<ProcessInstanceMeta> getSub() {
		return sub;
	}

	/**
	 * @param sub subflujos de la instancia
	 */
	public void setSub(List<ProcessInstanceMeta> sub) {
		this.sub = sub;
	}

	/**
	 * @return variables de la instancia
	 */
	public Map<String, Object> getVariables() {
		return variables;
	}

	/**
	 * @param variables variables de la instancia
	 */
	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
}
