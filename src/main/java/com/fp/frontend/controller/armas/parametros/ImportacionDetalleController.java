/*
 * Declares a class in this package that has no fields, methods or annotations.
 */
package com.fp.frontend.controller.armas.parametros;

public class ImportacionDetalleController {
}
