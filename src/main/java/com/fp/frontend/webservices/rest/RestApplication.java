/*
 * Activates JAX-RS, serving the application's resource classes under the /rs base path.
 */
package com.fp.frontend.webservices.rest;

import javax.ws.rs.ApplicationPath;
import javax.ws.rs.core.Application;

@ApplicationPath("/rs")
public class RestApplication extends Application {

}
