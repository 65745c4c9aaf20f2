/*
 * Checks that the office screen refuses to query or create without a branch filter. It installs a
 * minimal JSF context as the current instance, so the controller's messages are captured as plain
 * text. The context is set before the calls and cleared after each test.
 */
package com.fp.frontend.controller.pgeneral.gene;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The offices of a branch (GEN-03): without the branch chosen, an office is neither listed nor created.
 */
class OfficeControllerTest {

	/**
	 * Each test gets a fresh context, since JUnit Jupiter creates a new test instance per test
	 * method.
	 */
	private final Messages context = new Messages();

	@AfterEach
	void release() {
		// Clearing the thread's current instance keeps this context from reaching later tests on
		// the same thread.
		this.context.release();
	}

	@Test
	void officesNeedTheirBranch() throws Exception {
		OfficeController office = new OfficeController();
		this.context.begin();
		// With no branch filter at all, query adds one message and leaves the list empty.
		office.query();
		assertEquals(List.of("Seleccione la sucursal"), this.context.texts);
		assertTrue(office.getLrecord().isEmpty());

		// An empty branch code counts as not chosen: create adds the same message again and leaves
		// no record.
		office.getMfilters().put("pk.branchcode", "");
		office.create();
		assertEquals(List.of("Seleccione la sucursal", "Seleccione la sucursal"), this.context.texts);
		assertNull(office.getRecord());
	}

	/**
	 * The JSF context of a request that only gathers the messages shown.
	 */
	private static final class Messages extends FacesContext {

		final List<String> texts = new ArrayList<String>();

		/**
		 * Makes this object the one FacesContext.getCurrentInstance returns, so the controller's
		 * message calls reach addMessage.
		 */
		void begin() {
			setCurrentInstance(this);
		}

		@Override
		public void addMessage(String clientId, FacesMessage message) {
			// Only the summary is kept, which is what the assertions compare.
			this.texts.add(message.getSummary());
		}

		@Override
		public void validationFailed() {
			// the messages are what is checked
		}

		@Override
		public void release() {
			setCurrentInstance(null);
		}

		/**
		 * The remaining members are required by the abstract FacesContext and return null, empty
		 * or nothing, because these tests check only messages.
		 */
		@Override
		public Application getApplication() {
			return null;
		}

		@Override
		public Iterator<String> getClientIdsWithMessages() {
			return Collections.emptyIterator();
		}

		@Override
		public ExternalContext getExternalContext() {
			return null;
		}

		@Override
		public FacesMessage.Severity getMaximumSeverity() {
			return null;
		}

		@Override
		public Iterator<FacesMessage> getMessages() {
			return Collections.emptyIterator();
		}

		@Override
		public Iterator<FacesMessage> getMessages(String clientId) {
			return Collections.emptyIterator();
		}

		@Override
		public RenderKit getRenderKit() {
			return null;
		}

		@Override
		public boolean getRenderResponse() {
			return false;
		}

		@Override
		public boolean getResponseComplete() {
			return false;
		}

		@Override
		public ResponseStream getResponseStream() {
			return null;
		}

		@Override
		public void setResponseStream(ResponseStream responseStream) {
		}

		@Override
		public ResponseWriter getResponseWriter() {
			return null;
		}

		@Override
		public void setResponseWriter(ResponseWriter responseWriter) {
		}

		@Override
		public UIViewRoot getViewRoot() {
			return null;
		}

		@Override
		public void setViewRoot(UIViewRoot root) {
		}

		@Override
		public void renderResponse() {
		}

		@Override
		public void responseComplete() {
		}
	}
}
