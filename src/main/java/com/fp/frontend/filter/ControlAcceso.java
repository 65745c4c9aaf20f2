package com.fp.frontend.filter;

import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Servlet Filter implementation class ControlAcceso
 */
@WebFilter(filterName = "ControlAcceso", urlPatterns = { "/pages/*" })
public class ControlAcceso implements Filter {

    /**
     * Default constructor.
     */
    public ControlAcceso() {
    }

    /**
     * @see Filter#destroy()
     */
    public void destroy() {
    }

    /**
     * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
     */
    public void doFilter(ServletRequest request, ServletResponse response,
	    FilterChain chain) throws IOException, ServletException {
	System.out.println("Ingresa Control Acceso permitido Filtro : ");
	// getSession(false) does not create a session, so a request that has none gets a null user and
	// goes to login.
	HttpSession session = ((HttpServletRequest) request).getSession(false);
	TsafeUserDetail currentUser = (session != null) ? (TsafeUserDetail) session.getAttribute("TSAFEUSERDETAIL")
		: null;

	// A user whose changepassword flag is anything other than "N", for example "Y", is also sent
	// to login.
	if (currentUser != null&&currentUser.getChangepassword().equalsIgnoreCase("N")) {

	    System.out.println("Control Acceso permitido : ");
	    // pass the request along the filter chain
	    chain.doFilter(request, response);

	} else {

	    System.out.println(" Acceso no autorizado ");

	    // A server-side forward, not a redirect, so the browser keeps the /pages URL while the
	    // login page is rendered.
	    request.getRequestDispatcher("/login.xhtml").forward(request, response);
	}

    }

    /**
     * @see Filter#init(FilterConfig)
     */
    public void init(FilterConfig fConfig) throws ServletException {
    }

}
