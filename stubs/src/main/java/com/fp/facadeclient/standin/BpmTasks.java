package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.persistence.pgeneral.log.TgeneTransactionLog;
import com.fp.persistence.pgeneral.trans.TgeneTransaction;
import com.fp.persistence.standin.StandinTask;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the process engine's queries of tasks and flows for the assignment and monitoring
 * screens, on the tasks that BpmEngine records. A flow has ended when none of its tasks is open; it ended when its
 * last task was completed.
 */
final class BpmTasks {

	private BpmTasks() {
	}

	static void register() {
		FacadeBean.register("Q:ASIGNEDTASKS", BpmTasks::assigned);
		FacadeBean.register("S:2-2", BpmTasks::reassign);
		FacadeBean.register("Q:ENDEDFLOWS", BpmTasks::endedFlows);
		FacadeBean.register("Q:FLOWDETAIL", (s, rq, rs) -> rs.put("TBPMACTIVITIES", flowTasks(s, rq.get("ID"))));
		FacadeBean.register("Q:ENDEDFLOW", BpmTasks::endedFlowTransactions);
	}

	/**
	 * ASIGNEDTASKS: the open tasks of a user (userCri), of every user when none is given.
	 */
	private static void assigned(Session session, Request request, Response response) {
		Object user = request.get("userCri");
		boolean all = user == null || user.toString().trim().isEmpty();
		List<Map<String, Object>> tasks = new ArrayList<Map<String, Object>>();
		for (Object task : session.createQuery("from StandinTask t where t.status <> :done and t.usercode is not null"
				+ (all ? "" : " and t.usercode = :user") + " order by t.pk").setParameter("done", BpmEngine.COMPLETED)
				.setProperties(all ? new HashMap<String, Object>() : java.util.Collections.singletonMap("user", user))
				.list()) {
			tasks.add(BpmEngine.taskMap(session, (StandinTask) task));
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
