package com.fp.frontend.controller.pentaho;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Bean de reportes Pentaho. Las pantallas que lo inyectan (#{pentahoController}) no usan ninguno de sus
 * miembros.
 */
@ManagedBean
@ViewScoped
public class PentahoController implements Serializable {

	private static final long serialVersionUID = 1L;
}
