package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.pgeneral.trans.TgeneTransactionKey;
import com.fp.persistence.standin.StandinFlowStep;
import com.fp.persistence.standin.StandinTask;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: a plain stand-in of the process engine (flows, tasks and the inbox), not a rebuilt
 * engine.
 * <p>
 * A flow is declared in the seed by the rows of StandinFlowStep that share the page transaction starting it
 * (flowmodule, flowcode, flowversion), one row per step in the order of step: the task transaction
 * (transactionmodule, transactioncode, transactionversion; its page is the TgeneTransaction page), the task name,
 * the BPM group whose users get the task (groupcode of TbpmGroups; none: the user who started the flow or completed
 * the step before), params, the flow parameters (comma separated) that the task page reads at start (the inbox
 * puts them in the URL of the page with m, t, v and tid), and decision, the BPMStatus of the task before with which
 * the flow goes to the step (none: any); rows of the same step are its alternatives. Later areas add the flows
 * their screens start to their own seed files, with pk values of their own range. For example:
 * <pre>
 * INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule,
 *   transactioncode, transactionversion, groupcode, params) VALUES (3001, '30', 301, 1, 1, 'REVISAR', '30', 302, 1,
 *   'CCA', 'csolicitud');
 * </pre>
 * <ul>
 * <li>A flow starts when a save of its page transaction carries isnew="Y" and no TID: the flow becomes a
 * TgeneTransactionLog row (its number is the PID) and the first step a task (StandinTask) with the parameters of
 * the request (all of modifiedData but isnew).</li>
 * <li>A save carrying TID and BPMStatus completes the task after the save itself (BPMObs is its comment) and opens
 * the next step, the row of it whose decision is that BPMStatus or none, or ends the flow when it has none.</li>
 * <li>A task of a group is Ready; claiming it (2-2000) makes it Reserved for the user, opening it (2-2001)
 * InProgress.</li>
 * </ul>
 */
final class BpmEngine {

	static final String READY = "Ready";
	static final String RESERVED = "Reserved";
	static final String INPROGRESS = "InProgress";
	static final String COMPLETED = "Completed";

	private BpmEngine() {
	}

	static void register() {
		FacadeBean.register("Q:INBOX_TRN", (s, rq, rs) -> rs.put("transactions", transactions(s, rq, null)));
		FacadeBean.register("Q:INBOX_TRN_GROUP",
				(s, rq, rs) -> rs.put("transactions", transactions(s, rq, (String) rq.get("groupId"))));
		FacadeBean.register("Q:INBOX_TASK_TRN", (s, rq, rs) -> rs.put("tasks", tasks(s, rq, null)));
		FacadeBean.register("Q:INBOX_TASK_TRN_GROUP",
				(s, rq, rs) -> rs.put("tasks", tasks(s, rq, (String) rq.get("groupId"))));
		FacadeBean.register("Q:INBOX_TASK_DETAIL", BpmEngine::taskDetail);
		FacadeBean.register("S:2-2000", BpmEngine::claim);
		FacadeBean.register("S:2-2001", BpmEngine::open);
		BpmTasks.register();
	}

	/**
	 * Called after each save: starts a flow or completes a task when the request asks it.
	 */
	static void afterSave(Session session, Request request, Response response) throws Exception {
		Map<String, Object> data = request.modifiedData();
		if (data.get("TID") != null && data.get("BPMStatus") != null) {
			complete(session, request);
		} else if (data.get("TID") == null && "Y".equals(data.get("isnew"))
				&& (request.getSaveTables() == null || request.getSaveTables().isEmpty())) {
			start(session, request);
		}
	}

	private static void start(Session session, Request request) throws Exception {
		List<StandinFlowStep> steps = steps(session, request.getTransactionModule(), request.getTransactionCode(),
				request.getTransactionVersion());
		if (steps.isEmpty()) {
			throw new BackendException("BPM-001", "NO EXISTE UN FLUJO PARA LA TRANSACCION "
					+ request.getTransactionModule() + "-" + request.getTransactionCode());
		}
		TgeneTransactionLog flow = new TgeneTransactionLog();
		flow.setPk(String.valueOf(next(session, "select max(cast(t.pk as long)) from TgeneTransactionLog t")));
		flow.setTransactionmodule(request.getTransactionModule());
		flow.setTransactioncode(request.getTransactionCode());
		flow.setTransactionversion(request.getTransactionVersion());
		session.persist(flow);
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, Object> e : request.modifiedData().entrySet()) {
			if (!"isnew".equals(e.getKey()) && e.getValue() != null) {
				params.append(params.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=')
						.append(encode(e.getValue().toString()));
			}
		}
		createTask(session, flow.getPk(), steps.get(0), params.toString(), request.getUser());
	}

	private static void complete(Session session, Request request) throws Exception {
		StandinTask task = openTask(session, request.modifiedData().get("TID"));
		task.status = COMPLETED;
		task.completed = new Timestamp(System.currentTimeMillis());
		task.completedby = request.getUser();
		task.bpmstatus = request.modifiedData().get("BPMStatus").toString();
		BpmTasks.comment(task, request);
		TgeneTransactionLog flow = session.get(TgeneTransactionLog.class, task.pid);
		Integer next = null;
		for (StandinFlowStep step : steps(session, flow.getTransactionmodule(), flow.getTransactioncode(),
				flow.getTransactionversion())) {
			if (step.step > task.step && (next == null || next.equals(step.step))) {
				next = step.step;
				if (step.decision == null || step.decision.equals(task.bpmstatus)) {
					createTask(session, task.pid, step, task.params, request.getUser());
					return;
				}
			}
		}
	}

	private static void createTask(Session session, String pid, StandinFlowStep step, String params, String user) {
		StandinTask task = new StandinTask();
		task.pk = next(session, "select max(t.pk) from StandinTask t");
		task.pid = pid;
		task.step = step.step;
		task.name = step.name;
		task.transactionmodule = step.transactionmodule;
		task.transactioncode = step.transactioncode;
		task.transactionversion = step.transactionversion;
		task.groupcode = step.groupcode;
		task.usercode = step.groupcode == null ? user : null;
		task.status = step.groupcode == null ? RESERVED : READY;
		task.params = params;
		task.created = new Timestamp(System.currentTimeMillis());
		session.persist(task);
	}

	/**
	 * Claim (2-2000): a task of a group becomes the user's.
	 */
	private static void claim(Session session, Request request, Response response) throws Exception {
		StandinTask task = openTask(session, request.modifiedData().get("TID"));
		if (!READY.equals(task.status)) {
			throw new BackendException("BPM-003", "LA TAREA " + task.pk + " YA ESTA ASIGNADA A " + task.usercode);
		}
		task.usercode = request.getUser();
		task.status = RESERVED;
	}

	/**
	 * Start (2-2001): the user opens a task reserved for him.
	 */
	private static void open(Session session, Request request, Response response) throws Exception {
		StandinTask task = openTask(session, request.modifiedData().get("TID"));
		if (!request.getUser().equals(task.usercode)) {
			throw new BackendException("BPM-004", "LA TAREA " + task.pk + " NO ESTA ASIGNADA AL USUARIO");
		}
		task.status = INPROGRESS;
		task.started = new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Transactions with open tasks of the user, or of the group when one is given.
	 */
	private static List<Map<String, Object>> transactions(Session session, Request request, String group) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object row : openTasks(session, request, group, "select t.transactionmodule, t.transactioncode,"
				+ " t.transactionversion, count(t)", null, " group by t.transactionmodule, t.transactioncode,"
				+ " t.transactionversion order by t.transactionmodule, t.transactioncode")) {
			Object[] values = (Object[]) row;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("m", values[0]);
			map.put("t", values[1]);
			map.put("v", values[2]);
			map.put("n", ((Number) values[3]).intValue());
			TgeneTransaction trn = transaction(session, (String) values[0], (Integer) values[1], (Integer) values[2]);
			map.put("name", trn == null ? null : trn.getName());
			list.add(map);
		}
		return list;
	}

	/**
	 * Open tasks of the request's transaction for the user, or for the group, whose name is like cri.
	 */
	private static List<Map<String, Object>> tasks(Session session, Request request, String group) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object row : openTasks(session, request, group, "select t", request,
				" and t.name like :cri order by t.pk")) {
			list.add(taskMap(session, (StandinTask) row));
		}
		return list;
	}

	private static List<?> openTasks(Session session, Request request, String group, String select, Request trn,
			String tail) {
		String who = group == null ? " and t.usercode = :who and t.status <> :done" : " and t.groupcode = :who"
				+ " and t.status = '" + READY + "'";
		String where = trn == null ? "" : " and t.transactionmodule = :m and t.transactioncode = :t"
				+ " and t.transactionversion = :v";
		org.hibernate.query.Query<?> query = session.createQuery(select + " from StandinTask t where 1 = 1" + who
				+ where + tail).setParameter("who", group == null ? request.getUser() : group);
		if (group == null) {
			query.setParameter("done", COMPLETED);
		}
		if (trn != null) {
			Object cri = trn.get("cri");
			query.setParameter("m", trn.getTransactionModule()).setParameter("t", trn.getTransactionCode())
					.setParameter("v", trn.getTransactionVersion())
					.setParameter("cri", cri == null || cri.toString().isEmpty() ? "%" : "%" + cri + "%");
		}
		return query.list();
	}

	/**
	 * A task as the screens read it; url opens its page with the task id, the autoquery of its transaction (as the
	 * menu opens a page) and the parameters the page reads.
	 */
	static Map<String, Object> taskMap(Session session, StandinTask task) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tid", task.pk.toString());
		map.put("pid", task.pid);
		map.put("name", task.name);
		map.put("s", task.status);
		map.put("user", task.usercode);
		map.put("group", task.groupcode);
		map.put("created", task.created);
		map.put("completed", task.completed);
		map.put("obs", task.obs);
		map.put("m", task.transactionmodule);
		map.put("t", task.transactioncode);
		map.put("v", task.transactionversion);
		TgeneTransaction trn = transaction(session, task.transactionmodule, task.transactioncode,
				task.transactionversion);
		StringBuilder url = new StringBuilder(trn == null ? "" : trn.getPage());
		url.append("?m=").append(task.transactionmodule).append("&t=").append(task.transactioncode).append("&v=")
				.append(task.transactionversion).append("&tid=").append(task.pk);
		if (trn != null && trn.getAutoquery() != null) {
			url.append("&autoquery=").append(trn.getAutoquery());
		}
		for (Map.Entry<String, Object> param : taskParameters(session, task).entrySet()) {
			url.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue().toString()));
		}
		map.put("url", url.toString());
		return map;
	}

	/**
	 * INBOX_TASK_DETAIL: the flow parameters the task page reads.
	 */
	private static void taskDetail(Session session, Request request, Response response) throws Exception {
		StandinTask task = task(session, request.get("TID"));
		response.put("param", taskParameters(session, task));
		response.put("k", "TASK");
	}

	/**
	 * All the parameters of the task's flow.
	 */
	static Map<String, Object> parameters(StandinTask task) {
		Map<String, Object> all = new LinkedHashMap<String, Object>();
		if (task.params != null && !task.params.isEmpty()) {
			for (String pair : task.params.split("&")) {
				String[] kv = pair.split("=", 2);
				all.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		return all;
	}

	private static Map<String, Object> taskParameters(Session session, StandinTask task) {
		Map<String, Object> all = parameters(task);
		Map<String, Object> read = new LinkedHashMap<String, Object>();
		TgeneTransactionLog flow = session.get(TgeneTransactionLog.class, task.pid);
		for (StandinFlowStep step : steps(session, flow.getTransactionmodule(), flow.getTransactioncode(),
				flow.getTransactionversion())) {
			if (step.step.equals(task.step) && step.params != null) {
				for (String key : step.params.split(",")) {
					if (all.get(key.trim()) != null) {
						read.put(key.trim(), all.get(key.trim()));
					}
				}
			}
		}
		return read;
	}

	static StandinTask task(Session session, Object tid) throws BackendException {
		StandinTask task = null;
		try {
			task = tid == null ? null : session.get(StandinTask.class, Long.valueOf(tid.toString().trim()));
		} catch (NumberFormatException e) {
			// no es un numero de tarea
		}
		if (task == null) {
			throw new BackendException("BPM-002", "NO EXISTE LA TAREA " + tid);
		}
		return task;
	}

	static StandinTask openTask(Session session, Object tid) throws BackendException {
		StandinTask task = task(session, tid);
		if (COMPLETED.equals(task.status)) {
			throw new BackendException("BPM-005", "LA TAREA " + tid + " YA ESTA COMPLETADA");
		}
		return task;
	}

	@SuppressWarnings("unchecked")
	static List<StandinFlowStep> steps(Session session, String module, Integer code, Integer version) {
		return session.createQuery("from StandinFlowStep t where t.flowmodule = :m and t.flowcode = :t"
				+ " and t.flowversion = :v order by t.step").setParameter("m", module).setParameter("t", code)
				.setParameter("v", version).list();
	}

	static TgeneTransaction transaction(Session session, String module, Integer code, Integer version) {
		TgeneTransactionKey key = new TgeneTransactionKey();
		key.setTransactionmodule(module);
		key.setTransactioncode(code);
		key.setTransactionversion(version);
		return session.get(TgeneTransaction.class, key);
	}

	private static long next(Session session, String hql) {
		Object max = session.createQuery(hql).uniqueResult();
		return max == null ? 1 : ((Number) max).longValue() + 1;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, StandardCharsets.UTF_8.name());
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, StandardCharsets.UTF_8.name());
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
