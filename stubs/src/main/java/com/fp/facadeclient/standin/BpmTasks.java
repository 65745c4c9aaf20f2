package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.standin.StandinTask;

import com.fp.persistence.pgeneral.gene.TgeneServices;
import com.fp.simple.dto.TaskInfo;
import com.fp.simple.dto.metadata.ProcessInstanceMeta;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;

/**
 * Part of the backend stand-in: the process engine's queries of tasks and flows for the assignment and monitoring
 * screens, on the tasks that BpmEngine records; the task comments (2002), the export of flows and the task server
 * switch (2-18, kept in memory). A flow has ended when none of its tasks is open; it ended when its
 * last task was completed.
 */
final class BpmTasks {

	/** Services started or stopped from the task server screen, by code. */
	private static final Map<String, Boolean> SERVICES = new ConcurrentHashMap<String, Boolean>();

	private BpmTasks() {
	}

	static void register() {
		FacadeBean.register("Q:ASIGNEDTASKS", BpmTasks::assigned);
		FacadeBean.register("S:2-2", BpmTasks::reassign);
		FacadeBean.register("Q:ENDEDFLOWS", BpmTasks::endedFlows);
		FacadeBean.register("Q:FLOWDETAIL", (s, rq, rs) -> rs.put("TBPMACTIVITIES", flowTasks(s, rq.get("ID"))));
		FacadeBean.register("Q:ENDEDFLOW", BpmTasks::endedFlowTransactions);
		FacadeBean.register("Q:TRANSACTIONLOGRESULT", BpmTasks::monitor);
		FacadeBean.register("Q:TASKHISTORY", BpmTasks::taskHistory);
		FacadeBean.register("Q:TASKDETAIL", BpmTasks::taskDetail);
		FacadeBean.register("S:2-2002", (s, rq, rs) -> comment(BpmEngine.task(s, rq.get("TID")), rq));
		FacadeBean.register("Q:EXPORTBPM", BpmTasks::export);
		FacadeBean.register("T:2-18", (s, rq, rs) -> rs.put("TSStatus", serviceRunning(s, rq.get("code"))));
		FacadeBean.register("S:2-18", BpmTasks::processServer);
		FacadeBean.register("S:2-11", (s, rq, rs) -> {
			if (!"Y".equals(rq.get("refresh"))) {
				GenericSave.save(s, rq, rs);
			}
			// recargar una regla: el motor de la maqueta no guarda reglas en memoria
		});
	}

	/**
	 * ASIGNEDTASKS: the open tasks of a user (userCri), all open tasks (of users and groups) when none is given.
	 */
	private static void assigned(Session session, Request request, Response response) {
		Object user = request.get("userCri");
		boolean all = user == null || user.toString().trim().isEmpty();
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		for (Object row : session.createQuery("from StandinTask t where t.status <> ?1 order by t.pk")
				.setParameter(1, BpmEngine.COMPLETED).list()) {
			StandinTask task = (StandinTask) row;
			if (all || user.toString().trim().equals(task.usercode)) {
				tasks.add(BpmEngine.taskMap(session, task));
			}
		}
		response.put("tasks", tasks);
	}

	/**
	 * Reassignment (2-2): the open task TID goes to the request's user.
	 */
	private static void reassign(Session session, Request request, Response response) throws Exception {
		StandinTask task = BpmEngine.openTask(session, request.get("TID"));
		if (request.getUser() == null || session.createQuery("select t.pk.usercode from TsafeUserDetail t"
				+ " where t.pk.usercode = ?1").setParameter(1, request.getUser()).list().isEmpty()) {
			throw new BackendException("BPM-006", "NO EXISTE EL USUARIO " + request.getUser());
		}
		task.usercode = request.getUser();
		task.status = BpmEngine.RESERVED;
	}

	/**
	 * ENDEDFLOWS: flows of the transaction (filters of TRANSACTIONLOG) that ended between creationdate and enddate.
	 */
	private static void endedFlows(Session session, Request request, Response response) throws Exception {
		Map<String, String> filters = request.getQueryTables().get("TRANSACTIONLOG").getFilters();
		Date from = (Date) request.get("creationdate");
		Date to = (Date) request.get("enddate");
		List<Map<String, Object>> flows = new ArrayList<Map<String, Object>>();
		for (Object row : session.createQuery("from TgeneTransactionLog t where t.transactionmodule = ?1"
				+ " and t.transactioncode = ?2 and t.transactionversion = ?3 order by t.pk")
				.setParameter(1, filters.get("transactionmodule"))
				.setParameter(2, Integer.valueOf(filters.get("transactioncode")))
				.setParameter(3, Integer.valueOf(filters.get("transactionversion"))).list()) {
			Map<String, Object> flow = ended(session, (TgeneTransactionLog) row);
			Date end = flow == null ? null : (Date) flow.get("enddate");
			if (end != null && (from == null || !end.before(from)) && (to == null || end.before(new Date(to.getTime() + 86400000L)))) {
				flows.add(flow);
			}
		}
		response.put("TRANSACTIONLOG", flows);
	}

	/**
	 * ENDEDFLOW: the transactions that have ended flows.
	 */
	private static void endedFlowTransactions(Session session, Request request, Response response) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (Object row : session.createQuery("from TgeneTransactionLog t order by t.transactionmodule,"
				+ " t.transactioncode").list()) {
			TgeneTransactionLog log = (TgeneTransactionLog) row;
			String key = log.getTransactionmodule() + "-" + log.getTransactioncode() + "-"
					+ log.getTransactionversion();
			if (!seen.contains(key) && ended(session, log) != null) {
				seen.add(key);
				TgeneTransaction trn = BpmEngine.transaction(session, log.getTransactionmodule(),
						log.getTransactioncode(), log.getTransactionversion());
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("pk_transactionmodule", log.getTransactionmodule());
				map.put("pk_transactioncode", log.getTransactioncode());
				map.put("pk_transactionversion", log.getTransactionversion());
				map.put("name", trn == null ? null : trn.getName());
				list.add(map);
			}
		}
		response.put("TGENETRANSACTION", list);
	}

	/**
	 * TRANSACTIONLOGRESULT: querytype P lists the flows (filters of TRANSACTIONLOG); T answers the flow PID with its
	 * parameters (origin), its state (status, FIRST: the open task, or the last one of an ended flow) and TRN.
	 */
	private static void monitor(Session session, Request request, Response response) throws Exception {
		if (!"T".equals(request.get("querytype"))) {
			List<Map<String, Object>> flows = new ArrayList<Map<String, Object>>();
			for (Object row : (List<?>) GenericQuery.run(session, request.getQueryTables().get("TRANSACTIONLOG"),
					null)) {
				TgeneTransactionLog log = (TgeneTransactionLog) row;
				List<Map<String, Object>> tasks = flowTasks(session, log.getPk());
				Map<String, Object> flow = new HashMap<String, Object>();
				flow.put("pid", Long.valueOf(log.getPk()));
				flow.put("transaction", log.getTransactionmodule() + "-" + log.getTransactioncode() + "-"
						+ log.getTransactionversion());
				flow.put("creationdate", tasks.isEmpty() ? null : tasks.get(0).get("created"));
				flow.put("task", tasks.isEmpty() ? null : tasks.get(tasks.size() - 1).get("name"));
				flow.put("status", ended(session, log) == null ? "ACTIVO" : "FINALIZADO");
				flows.add(flow);
			}
			response.put("TRANSACTIONLOG", flows);
			return;
		}
		TgeneTransactionLog log = session.get(TgeneTransactionLog.class, String.valueOf(request.get("PID")));
		if (log == null) {
			throw new BackendException("BPM-007", "NO EXISTE EL FLUJO " + request.get("PID"));
		}
		List<StandinTask> tasks = tasks(session, log.getPk(), null);
		List<Map<String, Object>> origin = new ArrayList<Map<String, Object>>();
		if (!tasks.isEmpty()) {
			for (Map.Entry<String, Object> param : BpmEngine.parameters(tasks.get(0)).entrySet()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", param.getKey());
				map.put("value", param.getValue());
				origin.add(map);
			}
		}
		List<TaskInfo> actual = new ArrayList<TaskInfo>();
		String name = null;
		for (StandinTask task : tasks) {
			if (!BpmEngine.COMPLETED.equals(task.status) || task == tasks.get(tasks.size() - 1) && actual.isEmpty()) {
				actual.add(info(task));
				name = task.name;
			}
		}
		TgeneTransaction trn = BpmEngine.transaction(session, log.getTransactionmodule(), log.getTransactioncode(),
				log.getTransactionversion());
		ProcessInstanceMeta meta = new ProcessInstanceMeta();
		meta.setPid(Long.valueOf(log.getPk()));
		meta.setPmetaid(meta.getPid());
		meta.setName(trn == null ? log.getPk() : trn.getName());
		meta.setVersion(String.valueOf(log.getTransactionversion()));
		meta.getVariables().put("actualTask", actual);
		ArrayList<ProcessInstanceMeta> status = new ArrayList<ProcessInstanceMeta>();
		status.add(meta);
		Map<String, Object> current = new HashMap<String, Object>();
		current.put(name == null ? "" : name, actual);
		Map<String, Object> first = new HashMap<String, Object>();
		first.put(log.getPk(), current);
		response.put("origin", origin);
		response.put("status", status);
		response.put("TRN", log.getTransactionmodule() + "-" + log.getTransactioncode() + " "
				+ (trn == null ? "" : trn.getName()));
		response.put("FIRST", first);
	}

	/**
	 * TASKHISTORY: the tasks named NAME of the flow PID.
	 */
	private static void taskHistory(Session session, Request request, Response response) {
		List<TaskInfo> history = new ArrayList<TaskInfo>();
		for (StandinTask task : tasks(session, String.valueOf(request.get("PID")), (String) request.get("NAME"))) {
			history.add(info(task));
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(String.valueOf(request.get("NAME")), history);
		response.put("DATA", data);
	}

	/**
	 * TASKDETAIL: the data of the task TID and its comments.
	 */
	private static void taskDetail(Session session, Request request, Response response) throws Exception {
		StandinTask task = BpmEngine.task(session, request.get("TID"));
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		Object[][] values = { { "TAREA", task.name }, { "ESTADO", task.status }, { "GRUPO", task.groupcode },
				{ "USUARIO", task.usercode }, { "CREADA", task.created }, { "INICIADA", task.started },
				{ "COMPLETADA", task.completed }, { "COMPLETADA POR", task.completedby },
				{ "RESULTADO", task.bpmstatus } };
		for (Object[] value : values) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", value[0]);
			map.put("value", value[1]);
			data.add(map);
		}
		List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		if (task.obs != null) {
			for (String line : task.obs.split("\n")) {
				String[] parts = line.split(": ", 2);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("user", parts.length > 1 ? parts[0] : null);
				map.put("comment", parts[parts.length - 1]);
				comments.add(map);
			}
		}
		response.put("data", data);
		response.put("comments", comments);
	}

	/**
	 * Adds the request's comment (BPMObs) of its user to the task.
	 */
	static void comment(StandinTask task, Request request) {
		Object obs = request.modifiedData().get("BPMObs");
		if (obs != null && !obs.toString().trim().isEmpty()) {
			String line = request.getUser() + ": " + obs.toString().replace('\n', ' ');
			task.obs = task.obs == null ? line : task.obs + "\n" + line;
		}
	}

	/**
	 * EXPORTBPM: the tasks of the flows started between creationdate and enddate, as an Excel sheet.
	 */
	private static void export(Session session, Request request, Response response) throws Exception {
		Date from = (Date) request.get("creationdate");
		Date to = (Date) request.get("enddate");
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("FLUJOS");
		String[] titles = { "FLUJO", "TRANSACCION", "TAREA", "NOMBRE", "GRUPO", "USUARIO", "ESTADO", "CREADA",
				"COMPLETADA", "OBSERVACIONES" };
		HSSFRow head = sheet.createRow(0);
		for (int i = 0; i < titles.length; i++) {
			head.createCell(i).setCellValue(titles[i]);
		}
		int n = 1;
		for (Object row : session.createQuery("from StandinTask t where t.pid in (select f.pid from StandinTask f"
				+ " where f.step = 1 and f.created >= ?1 and f.created < ?2) order by t.pk")
				.setParameter(1, from == null ? new Date(0) : from)
				.setParameter(2, to == null ? new Date(Long.MAX_VALUE / 2) : new Date(to.getTime() + 86400000L))
				.list()) {
			StandinTask task = (StandinTask) row;
			Object[] values = { task.pid, task.transactionmodule + "-" + task.transactioncode, task.pk, task.name,
					task.groupcode, task.usercode, task.status, task.created, task.completed, task.obs };
			HSSFRow line = sheet.createRow(n++);
			for (int i = 0; i < values.length; i++) {
				line.createCell(i).setCellValue(values[i] == null ? "" : values[i].toString());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		book.close();
		response.put("file", out.toByteArray());
		response.put("contentType", "application/vnd.ms-excel");
		response.put("extension", "xls");
	}

	/**
	 * Whether the service (TgeneServices) runs: as set by the last start or stop, else as its automatic flag.
	 */
	private static Boolean serviceRunning(Session session, Object code) throws Exception {
		Boolean running = SERVICES.get(String.valueOf(code));
		if (running == null) {
			TgeneServices service = session.get(TgeneServices.class, String.valueOf(code));
			if (service == null) {
				throw new BackendException("BPM-008", "NO EXISTE EL SERVICIO " + code);
			}
			running = "Y".equals(service.getAutomatic());
		}
		return running;
	}

	/**
	 * Starts (status Y) or stops the service code.
	 */
	private static void processServer(Session session, Request request, Response response) throws Exception {
		serviceRunning(session, request.get("code"));
		SERVICES.put(String.valueOf(request.get("code")), "Y".equals(request.get("status")));
		response.put("TSStatus", SERVICES.get(String.valueOf(request.get("code"))));
	}

	@SuppressWarnings("unchecked")
	private static List<StandinTask> tasks(Session session, String pid, String name) {
		List<StandinTask> tasks = new ArrayList<StandinTask>();
		for (Object task : session.createQuery("from StandinTask t where t.pid = ?1 order by t.pk").setParameter(1, pid)
				.list()) {
			if (name == null || name.equals(((StandinTask) task).name)) {
				tasks.add((StandinTask) task);
			}
		}
		return tasks;
	}

	private static TaskInfo info(StandinTask task) {
		TaskInfo info = new TaskInfo();
		info.setTaskId(task.pk);
		info.setJournalId(task.pid);
		return info;
	}

	/**
	 * The flow as the monitoring screens read it when it has ended, else null.
	 */
	static Map<String, Object> ended(Session session, TgeneTransactionLog log) {
		List<Map<String, Object>> tasks = flowTasks(session, log.getPk());
		Timestamp end = null;
		for (Map<String, Object> task : tasks) {
			if (!BpmEngine.COMPLETED.equals(task.get("s"))) {
				return null;
			}
			end = (Timestamp) task.get("completed");
		}
		Map<String, Object> flow = new HashMap<String, Object>();
		flow.put("id", log.getPk());
		flow.put("transactionmodule", log.getTransactionmodule());
		flow.put("transactioncode", log.getTransactioncode());
		flow.put("transactionversion", log.getTransactionversion());
		flow.put("creationdate", tasks.isEmpty() ? null : tasks.get(0).get("created"));
		flow.put("enddate", end);
		return flow;
	}

	/**
	 * The tasks of a flow, in order.
	 */
	static List<Map<String, Object>> flowTasks(Session session, Object pid) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Object task : session.createQuery("from StandinTask t where t.pid = ?1 order by t.pk")
				.setParameter(1, pid == null ? null : pid.toString()).list()) {
			list.add(BpmEngine.taskMap(session, (StandinTask) task));
		}
		return list;
	}
}
