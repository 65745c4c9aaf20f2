/*
 * Converts JSF text in dd-MM-yyyy form to java.sql.Date and back, sharing one static formatter
 * that both directions lock on.
 */
package com.fp.frontend.converters;

import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.convert.FacesConverter;

    @FacesConverter(value = "converter.date")
public class DateConverter implements Converter
{

	private static SimpleDateFormat FORMATOFECHA = new SimpleDateFormat("dd-MM-yyyy");

	@Override
	public Object getAsObject(FacesContext context, UIComponent component, String value)
	{
		java.sql.Date sqlDate = null;
		try
		{
			// SimpleDateFormat keeps parse state, so concurrent requests must not use it at once.
			synchronized (FORMATOFECHA)
			{
				java.util.Date dt = FORMATOFECHA.parse(value);
				sqlDate = new java.sql.Date(dt.getTime());
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			// Null or blank input yields null instead of an error; the formatter is lenient by
			// default, so "31-02-2024" rolls over to 2 March.
			if (value != null && value.trim().length() > 0)
			{
				throw new ConverterException(e);
			}
		}
		return  sqlDate;
	}

	@Override
	public String getAsString(FacesContext context, UIComponent component, Object value)
	{
		if (value == null)
		{
			return "";
		}
		synchronized (FORMATOFECHA)
		{
			// Accepts any java.util.Date, including java.sql.Date.
			return FORMATOFECHA.format(value);
		}
	}

}
