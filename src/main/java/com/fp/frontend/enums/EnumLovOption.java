/*
 * Lists dialog window options, such as modal or resizable behaviour and sizes, each paired with
 * the camel-case key that getLabel and toString return.
 */
package com.fp.frontend.enums;

public enum EnumLovOption {
    MODAL("modal"), DRAGGABLE("draggable"), RESIZABLE("resizable"), WIDTH("width"), HEIGHT(
	    "height"), CONTENT_WIDTH("contentWidth"), CONTENT_HEIGHT(
	    "contentHeight");

    private String label;

    private EnumLovOption(String label) {
	this.label = label;
    }

    public String getLabel() {
	return label;
    }

    public static EnumLovOption getEnumLovOption(String code) {
	for (EnumLovOption sts : EnumLovOption.values()) {
	    // Matches against the constant name, not the label: "CONTENT_WIDTH" finds CONTENT_WIDTH,
	    // but "contentWidth" returns null, and a null code throws from compareTo.
	    if (sts.name().compareTo(code) == 0) {
		return sts;
	    }
	}
	return null;
    }

    @Override
    public String toString() {
	return label;
    }

}
