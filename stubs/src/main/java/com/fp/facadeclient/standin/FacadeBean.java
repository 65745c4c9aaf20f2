package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.facadeclient.ejb.FacadeBeanJsfRemote;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Part of the backend stand-in: the facade beans of the backend server (querybean, querywithcommitbean, savebean,
 * reportbean) answered in process. Each request runs in one transaction on the embedded database: a fixed
 * transaction (querytype T or a save of a known m-t), a named query (queryalias), or else the generic query or save;
 * after a save the process engine starts the flow or completes the task that the request asks for.
 */
public class FacadeBean implements FacadeBeanJsfRemote {

	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();

	private final String name;

	public FacadeBean(String name) {
		this.name = name;
	}

	/**
	 * Registers a handler: "Q:alias" for a named query, "T:m-t" for a query transaction, "S:m-t" for a save one.
	 */
	public static synchronized void register(String key, Handler handler) {
		HANDLERS.put(key, handler);
	}

	@Override
	public Object process(Request request) throws Exception {
		if ("reportbean".equals(this.name)) {
			return Boolean.FALSE;
		}
		Handlers.load();
		Response response = new Response("0", "OK");
		Session session = Database.get().openSession();
		Transaction tx = session.beginTransaction();
		try {
			Handler handler = this.find(request);
			if (handler != null) {
				handler.handle(session, request, response);
			} else if ("savebean".equals(this.name)) {
				GenericSave.save(session, request, response);
			} else {
				GenericQuery.query(session, request, response);
			}
			if ("savebean".equals(this.name) && "0".equals(response.getResponseCode())) {
				BpmEngine.afterSave(session, request, response);
			}
			if (!"0".equals(response.getResponseCode())) {
				tx.rollback();
				return response;
			}
			tx.commit();
			return response;
		} catch (BackendException e) {
			tx.rollback();
			return new Response(e.getCode(), e.getMessage());
		} catch (Exception e) {
			tx.rollback();
			Throwable root = e;
			while (root.getCause() != null) {
				root = root.getCause();
			}
			e.printStackTrace();
			return new Response("BGEN-9999", root.getMessage() == null ? root.toString() : root.getMessage());
		} finally {
			session.close();
		}
	}

	private Handler find(Request request) {
		String transaction = request.getTransactionModule() + "-" + request.getTransactionCode();
		if ("savebean".equals(this.name)) {
			return HANDLERS.get("S:" + transaction);
		}
		Handler handler = null;
		if ("T".equals(request.get("querytype"))) {
			handler = HANDLERS.get("T:" + transaction);
		}
		if (handler == null && request.get("queryalias") != null) {
			handler = HANDLERS.get("Q:" + request.get("queryalias"));
		}
		return handler;
	}
}
