package com.fp.persistence.standin;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Part of the backend stand-in (not of the program): one step of a BPM flow. A flow is keyed by the page
 * transaction that starts it (flowmodule, flowcode, flowversion); its steps, in the order of step, are task
 * transactions whose page the inbox opens. The task goes to the users of the BPM group groupcode (TbpmGroups), or
 * to the user who started the flow (or completed the step before) when there is none; params names, comma separated, the flow parameters that
 * the task page reads at start; decision is the BPMStatus of the task before that leads to the step (none: any).
 */
@Entity
public class StandinFlowStep implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	public Long pk;

	public String flowmodule;

	public Integer flowcode;

	public Integer flowversion;

	public Integer step;

	public String name;

	public String transactionmodule;

	public Integer transactioncode;

	public Integer transactionversion;

	public String groupcode;

	public String params;

	public String decision;
}
