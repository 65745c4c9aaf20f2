/**
 * Sets the default XML namespace for the JAXB-bound types and root elements of this package.
 */
@XmlSchema(namespace = "http://ruc.snap.webservices.fp.com/")
package com.fp.frontend.webservices.snap.ruc;

import javax.xml.bind.annotation.XmlSchema;
