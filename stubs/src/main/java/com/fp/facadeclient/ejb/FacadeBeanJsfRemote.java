package com.fp.facadeclient.ejb;

import com.fp.dto.Request;

/**
 * Stand-in for the backend server's remote facade (an EJB of the backend server, which can't be had): the
 * frontend sends every request through process. The stand-in answers in process, see ServiceLocatorJsf.
 */
public interface FacadeBeanJsfRemote {

	Object process(Request request) throws Exception;
}
