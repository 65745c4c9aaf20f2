package com.fp.persistence.standin;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Part of the backend stand-in (not of the program): a task of a running BPM flow. The flow (pid) is a
 * TgeneTransactionLog row; the task is the step of its StandinFlowStep list; status is Ready (for the group),
 * Reserved (for usercode), InProgress (opened) or Completed. params holds the flow parameters, url encoded.
 */
@Entity
public class StandinTask implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	public Long pk;

	public String pid;

	public Integer step;

	public String name;

	public String transactionmodule;

	public Integer transactioncode;

	public Integer transactionversion;

	public String groupcode;

	public String usercode;

	public String status;

	@Column(length = 4000)
	public String params;

	public Timestamp created;

	public Timestamp started;

	public Timestamp completed;

	public String completedby;

	public String bpmstatus;

	@Column(length = 4000)
	public String obs;
}
