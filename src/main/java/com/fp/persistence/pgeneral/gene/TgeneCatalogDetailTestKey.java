/*
 * Embeddable composite key of a catalog string and a catalogcode string, so equal codes under
 * different catalogs are different keys. Its field-wise, null-safe equals and matching hashCode
 * let it serve as a JPA embedded id.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/** Clave primaria de TgeneCatalogDetailTest. */
@Embeddable
public class TgeneCatalogDetailTestKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalog;

	private String catalogcode;

	public TgeneCatalogDetailTestKey() {
	}

	public String getCatalog() {
		return this.catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getCatalogcode() {
		return this.catalogcode;
	}

	public void setCatalogcode(String catalogcode) {
		this.catalogcode = catalogcode;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TgeneCatalogDetailTestKey)) {
			return false;
		}
		TgeneCatalogDetailTestKey other = (TgeneCatalogDetailTestKey) obj;
		return Objects.equals(this.catalog, other.catalog)
				&& Objects.equals(this.catalogcode, other.catalogcode);
	}

	@Override
	public int hashCode() {
		// For example, catalog and catalogcode both null give 31*31 = 961 for every such key.
		return Objects.hash(this.catalog, this.catalogcode);
	}
}
