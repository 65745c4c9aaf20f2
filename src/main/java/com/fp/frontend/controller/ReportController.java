package com.fp.frontend.controller;

import com.fp.common.properties.PropertiesHandler;
import com.fp.frontend.controller.pgeneral.date.TgeneAccountingDateBranchController;
import com.fp.frontend.controller.security.LoginController;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.jaspersoft.ireport.jasperserver.JServer;
import com.jaspersoft.ireport.jasperserver.ws.WSClient;
import com.jaspersoft.jasperserver.api.metadata.xml.domain.impl.ResourceDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;

import org.primefaces.model.StreamedContent;

/**
 * View-scoped bean that runs reports on the Jasper server and sends them to the client. Every
 * entry point writes the session defaults into the caller's map, so the same map keys come back
 * changed after the call.
 */
@ManagedBean
@ViewScoped
public class ReportController {
	
	//CONTENIDO DEL ARCHIVO
	private StreamedContent streamedContent;

	/**
	 * Facade IReport Jasper.
	 * 
	 * Retorna directamente el archivo a traves del objet stream
	 * @param path			Path a la ubicacion del reporte
	 * @param parameters    Parametros Map(name, valor)
	 * @param format        pdf, xls
	 * @param filename      Nombre del archivo generado
	 * @param logincontroller Informacion de la session
	 * @throws Exception
	 */
	public void execute( String path,  HashMap< String, Object> parameters,
			              String format, String filename, LoginController logincontroller) throws Exception
	{
		// ADICIONA INFORMACION COMPARTIDA PARA LOS REPORTES PERO QUE ESTA RELACIONADA A LA SESSION
		adddefaultparameters(parameters, logincontroller);
		
		// NORMALIZA PARAMETROS
		if(format == null)
			format ="pdf";
		
		// The match is case-sensitive, so "XLS" keeps paginating. Here the format only sets
		// IS_IGNORE_PAGINATION; the output below is always PDF.
		if(format.compareTo("xls") == 0 || format.compareTo("xlsx") == 0)
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);
		
		//INFORMACION DE LA EXPORTACION AL CLIENTE
		HttpServletResponse response= (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		
		// The file name always ends in .pdf whatever the format, to match the PDF written to the
		// response.
		response.addHeader("Content-disposition","attachment; filename="+filename+".pdf");
		
		//EXECUTE REPORT 
		JasperPrint jasperPrint= executereport(logincontroller.getRequest().getCompany()+"/modules/" + path, parameters );
		//VOLCAR A STREAMING EN PDF
		OutputStream outputstream=response.getOutputStream();
		// Writes straight to the servlet stream. responseComplete must follow so JSF does not
		// render the view after the report bytes.
		JasperExportManager.exportReportToPdfStream(jasperPrint,outputstream);
		//FINALIZA LA RESPUESTA
		FacesContext.getCurrentInstance().responseComplete();
		
	}
	
	/**
	 * Facade IReport Jasper.
	 * 
	 * Retorna directamente el archivo a traves del objet stream
	 * @param path			  Path a la ubicacion del reporte
	 * @param parameters     Parametros Map(name, valor)
	 * @param format          pdf, xls
	 * @param filename       Nombre del archivo generado
	 * @param logincontroller Informacion de la session
	 * @throws Exception
	 */
	public void executeXls( String path,  HashMap< String, Object> parameters,
			              String format, String filename, LoginController logincontroller ) throws Exception
	{
		// ADICIONA INFORMACION COMPARTIDA PARA LOS REPORTES PERO QUE ESTA RELACIONADA A LA SESSION
		adddefaultparameters(parameters, logincontroller);
		
		// NORMALIZA PARAMETROS
		if(format == null)
			format ="pdf";
		
		// A null format defaults to "pdf" here, so pagination stays on and IS_ONE_PAGE_PER_SHEET
		// below yields one sheet per page.
		if(format.compareTo("xls") == 0 || format.compareTo("xlsx") == 0)
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

		//INFORMACION DE LA EXPORTACION AL CLIENTE
		HttpServletResponse response= (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();		
		response.addHeader("Content-disposition","attachment; filename="+filename+".xlsx");
				
		//EXECUTE REPORT 
		System.out.println(logincontroller.getRequest().getCompany()+"/modules/" + path);
		JasperPrint jasperPrint= executereport(logincontroller.getRequest().getCompany()+"/modules/" + path, parameters );
		
		//VOLCAR A STREAMING EN XLSX
		OutputStream ouputStream= response.getOutputStream();
		// The workbook is built fully in memory first. If the export throws, nothing has been
		// written to the response.
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
		
		JRXlsxExporter exporter=new JRXlsxExporter();
		exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
		// With IS_IGNORE_PAGINATION set, the report is one long page and lands on a single sheet.
		exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
		// Cells get numeric or date types instead of text where the value allows it.
		exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
		exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		
		exporter.exportReport();
		ouputStream.write(byteArrayOutputStream.toByteArray());
       
		ouputStream.flush();
		// The response stream is closed here, so nothing more can be written to it after the
		// export.
		ouputStream.close();
		
		//FINALIZA LA RESPUESTA
		FacesContext.getCurrentInstance().responseComplete();
	}

	/**
	 * Host Jasper
	 * @param pathJasper	Path al reporte dentro del repositorio
	 * @param mdata		Parametros
	 * @return
	 * @throws Exception
	 */
	private JasperPrint executereport(String pathJasper, HashMap< String, Object> mdata) throws Exception
	{
		// Connection settings are read from the "jasper" properties on every call, and each report
		// uses a new JServer.
		PropertiesHandler ph=new PropertiesHandler("jasper");

		JServer server=new JServer();  
		server.setUsername(ph.getStringValue("jasperserver.user"));
		server.setPassword(ph.getStringValue("jasperserver.password"));
		server.setUrl(ph.getStringValue("jasperserver.repository"));

		ResourceDescriptor rd = new ResourceDescriptor();
		// The "reportUnit" type makes runReport fill that report unit on the server with mdata as
		// its parameters.
		rd.setWsType("reportUnit");

		// Full repository URI. For example, path "ab/rep" with company "C1" gives
		// "/maia/C1/modules/ab/rep".
		rd.setUriString("/maia/" + pathJasper);	//Path al reporte en el repositorio
		
		WSClient wsClient=server.getWSClient();
		
		// The server does the fill. Only the finished JasperPrint comes back to be exported here.
		JasperPrint jasperPrint=wsClient.runReport(rd, mdata);
		
		return jasperPrint;

	}
	
	/**
	 * Facade IReport Jasper.
	 * 
	 * Envia el reporte en pdf a la respuesta y retorna ademas un InputStream con su contenido
	 * @param path            Path a la ubicacion del reporte
	 * @param parameters     Parametros Map(name, valor)
	 * @param format          pdf, xls
	 * @param filename       Nombre del archivo generado
	 * @return                 InputStream
	 * @throws Exception
	 */
	public InputStream jaspertoInputstream( String path,  HashMap< String, Object> parameters,
            String format, String filename, LoginController logincontroller) throws Exception
	{
		// ADICIONA INFORMACION COMPARTIDA PARA LOS REPORTES PERO QUE ESTA RELACIONADA A LA SESSION
		adddefaultparameters(parameters, logincontroller);
		
		// NORMALIZA PARAMETROS
		if(format == null)
			format ="pdf";

		if(format.compareTo("xls") == 0 || format.compareTo("xlsx") == 0)
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

		//INFORMACION DE LA EXPORTACION AL CLIENTE
		HttpServletResponse response= (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();

		response.addHeader("Content-disposition","attachment; filename="+filename+".pdf");
		
		//EXECUTE REPORT 
		JasperPrint jasperPrint= executereport(logincontroller.getRequest().getCompany()+"/modules/" + path, parameters );

		// VOLCAR A STREAMING EN PDF
		OutputStream outputstream=response.getOutputStream();
		// The report is exported to PDF twice: once to the response, and once into memory for the
		// returned stream.
		JasperExportManager.exportReportToPdfStream(jasperPrint,outputstream);

		// VOLCAR AL INPUSTREAM
		byte[] buf=JasperExportManager.exportReportToPdf(jasperPrint);

		InputStream  inputstream =new ByteArrayInputStream(buf); 

		//FINALIZA LA RESPUESTA
		FacesContext.getCurrentInstance().responseComplete();
		// return Inputstream
		return inputstream;

	}
	/**
	 * Facade IReport Jasper.
	 * 
	 * Guarda el reporte en pdf en un archivo y retorna su contenido
	 * @param parameters     Parametros Map(name, valor)
	 * @param path            Path a la ubicacion del reporte
	 * @param filename       Nombre del archivo generado
	 * @throws Exception
	 */
	public byte[] jaspertoByteArray( String path,  HashMap< String, Object> parameters,
			                          String format, String filename, LoginController logincontroller) throws Exception
	{
		// ADICIONA INFORMACION COMPARTIDA PARA LOS REPORTES PERO QUE ESTA RELACIONADA A LA SESSION
		adddefaultparameters(parameters, logincontroller);

		// NORMALIZA PARAMETROS
		if(format == null)
			format ="pdf";
		
		if(format.compareTo("xls") == 0 || format.compareTo("xlsx") == 0)
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

		//EXECUTE REPORT 
		JasperPrint jasperPrint= executereport(logincontroller.getRequest().getCompany()+"/modules/" + path, parameters );

		//GUARDA EL ARCHIVO EN PDF
		JasperExportManager.exportReportToPdfFile(jasperPrint,filename+"."+format);

		// VOLCAR AL ARREGLO DE BYTES
		byte[] buf = JasperExportManager.exportReportToPdf(jasperPrint);

		// The same PDF content as the file written above, generated a second time.
		return buf;
	}

	/**
	 * Facade IReport Jasper.
	 * 
	 * Retorna directamente un InputStream
	 * @param parameters  Parametros Map(name, valor)
	 * @param path         Path a la ubicacion del reporte
	 * @param filename    Nombre del archivo generado
	 * @throws Exception
	 */
	public InputStream jaspertoInputstreamXls( String path,  HashMap< String, Object> parameters,
												String format, String filename, LoginController logincontroller) throws Exception
	{
		// ADICIONA INFORMACION COMPARTIDA PARA LOS REPORTES PERO QUE ESTA RELACIONADA A LA SESSION
		adddefaultparameters(parameters, logincontroller);
		
		// NORMALIZA PARAMETROS
		if(format == null)
			format ="xls";

		if(format.compareTo("xls") == 0 || format.compareTo("xlsx") == 0)
			parameters.put("IS_IGNORE_PAGINATION", Boolean.TRUE);

		//INFORMACION DE LA EXPORTACION AL CLIENTE
		HttpServletResponse response= (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
		
		response.addHeader("Content-disposition","attachment; filename=" + filename + ".xlsx");
       
		//EXECUTE REPORT 
		JasperPrint jasperPrint=executereport(logincontroller.getRequest().getCompany()+"/modules/" + path, parameters );

		//VOLCAR A STREAMING EN XLSX
		OutputStream ouputStream= response.getOutputStream();
		ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();

		JRXlsxExporter exporter=new JRXlsxExporter();
		exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, jasperPrint);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, byteArrayOutputStream);
		exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);
		exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, Boolean.TRUE);
		exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
		// The buffer is filled once and used both for the response and for the returned stream.
		exporter.exportReport();
		
		ouputStream.write(byteArrayOutputStream.toByteArray());
		// VOLCAR AL INPUSTREAM
		byte[] buf=byteArrayOutputStream.toByteArray();
     
		ouputStream.flush();
		ouputStream.close();

		//FINALIZA LA RESPUESTA
		FacesContext.getCurrentInstance().responseComplete();
		
		// The returned stream reads the in-memory copy, so it still works after the response
		// stream is closed.
		InputStream  inputstream =new ByteArrayInputStream(buf); 
		//FINALIZA LA RESPUESTA
		FacesContext.getCurrentInstance().responseComplete();

		return inputstream;
	}
	
	// ADICIONA INFORMACION DE LA SESSION PARA TODOS LOS REPORTES
	private void adddefaultparameters(HashMap< String, Object> parameters, LoginController logincontroller) throws Exception
	{
		// Callers pass a non-null map. A map created here is local and never reaches
		// executereport.
		if(parameters == null)
			parameters=new HashMap< String, Object>();
		
		//PATH TO COMMON ASSETS USED INSIDE REPORTS
		parameters.put("pathimage", "repo:/maia/" + logincontroller.getRequest().getCompany() + "/image/logo");
		parameters.put("pathstyle", "repo:/maia/" + logincontroller.getRequest().getCompany() + "/style/style");
		
		// FECHAS CONTABLES DE LA COMPANIA
		TgeneAccountingDateBranch accodate= TgeneAccountingDateBranchController.find(logincontroller.getRequest().getCompany());
		
		// Requires an accounting date row for the session company; find returning null fails here.
		parameters.put("workingdate",     accodate.getWorkingdate());
		parameters.put("accountingdate",  accodate.getAccountingdate());
		parameters.put("companycode",    logincontroller.getRequest().getCompany());
		parameters.put("usercode",        logincontroller.getRequest().getUser());
		// Language codes are sent upper-case; a null language throws.
		parameters.put("languagecode",    logincontroller.getRequest().getLanguage().toUpperCase());
	}
	
	
	/**
	 * SimpleDateFormat is not thread-safe and this instance is shared by all beans, hence the lock
	 * below.
	 */
	private static SimpleDateFormat FORMATOFECHAREPORTES=new SimpleDateFormat("yyyy-MM-dd");
	public String getFechaReporte(Date valor)
	{
		// A null date yields null rather than a formatted string.
		if (valor == null) return null;
		else synchronized (FORMATOFECHAREPORTES) { return(FORMATOFECHAREPORTES.format(valor)); }
	}
	
	
	public StreamedContent getStreamedContent() {
		return streamedContent;
	}

	public void setStreamedContent(StreamedContent streamedContent) {
		this.streamedContent = streamedContent;
	}

}
