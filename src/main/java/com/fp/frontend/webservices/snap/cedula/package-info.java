/**
 * Sets the default XML namespace that JAXB uses for types in this package.
 */
@XmlSchema(namespace = "http://cedula.snap.webservices.fp.com/")
package com.fp.frontend.webservices.snap.cedula;

import javax.xml.bind.annotation.XmlSchema;
