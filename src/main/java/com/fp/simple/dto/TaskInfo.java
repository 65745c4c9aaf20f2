package com.fp.simple.dto;

import java.io.Serializable;

/**
 * Datos de una tarea del motor de procesos (BPM), tal como los entrega el monitor de flujos.
 */
public class TaskInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Codigo de la tarea. */
	private Long taskId;

	/** Codigo de la bitacora (journal) a la que pertenece la tarea. */
	private String journalId;

	public TaskInfo() {
	}

	/**
	 * @return codigo de la tarea
	 */
	public Long getTaskId() {
		return taskId;
	}

	/**
	 * @param taskId codigo de la tarea
	 */
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	/**
	 * @return codigo de la bitacora de la tarea
	 */
	public String getJournalId() {
		return journalId;
	}

	/**
	 * @param journalId codigo de la bitacora de la tarea
	 */
	public void setJournalId(String journalId) {
		this.journalId = journalId;
	}
}
