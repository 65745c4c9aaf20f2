package com.fp.facadeclient.helper;

import com.fp.facadeclient.ejb.FacadeBeanJsfRemote;
import com.fp.facadeclient.standin.FacadeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend server's service locator: instead of looking the facade beans up in the backend's
 * naming service, it hands out in-process facades (querybean, savebean, querywithcommitbean, reportbean) that work on
 * the embedded database of com.fp.facadeclient.standin.
 */
public final class ServiceLocatorJsf {

	private static final ServiceLocatorJsf INSTANCE = new ServiceLocatorJsf();

	private final Map<String, FacadeBeanJsfRemote> beans = new HashMap<String, FacadeBeanJsfRemote>();

	private ServiceLocatorJsf() {
	}

	public static ServiceLocatorJsf getInstance() throws Exception {
		return INSTANCE;
	}

	public synchronized FacadeBeanJsfRemote getFacadeRemote(String name) throws Exception {
		FacadeBeanJsfRemote bean = this.beans.get(name);
		if (bean == null) {
			bean = new FacadeBean(name);
			this.beans.put(name, bean);
		}
		return bean;
	}
}
