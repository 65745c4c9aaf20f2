package com.fp.standin.captcha;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the reCAPTCHA sign-in service. It serves a plain widget script (/captcha/api.js) that turns each
 * div.g-recaptcha of a form into a box which, once ticked, fills the field g-recaptcha-response, and a verify
 * endpoint (/captcha/verify) that answers success for a non-empty response and failure for an empty one.
 */
public class CaptchaServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String SCRIPT = "(function(){function setup(){"
			+ "var boxes=document.querySelectorAll('div.g-recaptcha');"
			+ "for(var i=0;i<boxes.length;i++){var div=boxes[i];if(div.getAttribute('data-ready'))continue;"
			+ "div.setAttribute('data-ready','1');"
			+ "var field=document.createElement('input');field.type='hidden';field.name='g-recaptcha-response';"
			+ "var box=document.createElement('input');box.type='checkbox';box.id='g-recaptcha-box';"
			+ "box.onclick=(function(f,b){return function(){f.value=b.checked?'standin-'+new Date().getTime():'';};})(field,box);"
			+ "var label=document.createElement('label');label.htmlFor='g-recaptcha-box';"
			+ "label.appendChild(document.createTextNode('No soy un robot'));"
			+ "div.appendChild(box);div.appendChild(label);div.appendChild(field);}}"
			+ "if(document.readyState==='loading'){document.addEventListener('DOMContentLoaded',setup);}else{setup();}})();";

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (request.getPathInfo() != null && request.getPathInfo().startsWith("/verify")) {
			String answer = request.getParameter("response");
			boolean success = answer != null && !answer.trim().isEmpty() && !"null".equals(answer);
			response.setContentType("application/json");
			response.getWriter().write("{\"success\":" + success + "}");
		} else {
			response.setContentType("application/javascript");
			response.getWriter().write(SCRIPT);
		}
	}
}
