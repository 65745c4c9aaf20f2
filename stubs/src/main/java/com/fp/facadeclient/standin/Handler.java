package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: one named query or fixed transaction of the backend server.
 */
public interface Handler {

	void handle(Session session, Request request, Response response) throws Exception;
}
