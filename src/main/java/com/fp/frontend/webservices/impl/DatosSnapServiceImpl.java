/*
 * Exposes a SOAP endpoint that takes an institution, a document number and a series, loads a
 * person's record through a backend query, and returns it as a SOAP envelope made of a header, an
 * execution status and a result. obtenerDatos first runs verificarDatos. On any message other than
 * "EXITO" it returns an envelope whose execution status is 0 and which carries that message.
 * Otherwise it calls obtenerPersonDetail and, depending on the institution, copies contact data,
 * procedures, guards and weapon data into the result. Stored files are downloaded through
 * parseToString and embedded as Base64 text.
 */
package com.fp.frontend.webservices.impl;

import com.fp.alfresco.client.AlfrescoApi;
import com.fp.common.logger.APPLogger;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.webservices.DatosSnapService;
import com.fp.frontend.webservices.snap.modelo.CabeceraXml;
import com.fp.frontend.webservices.snap.modelo.DatosArmaXml;
import com.fp.frontend.webservices.snap.modelo.EjecucionXml;
import com.fp.frontend.webservices.snap.modelo.GuardiaXml;
import com.fp.frontend.webservices.snap.modelo.ImagenXml;
import com.fp.frontend.webservices.snap.modelo.ResultadoXml;
import com.fp.frontend.webservices.snap.modelo.SoapEnvelopWrapper;
import com.fp.frontend.webservices.snap.modelo.TramiteXml;
import com.fp.persistence.parmas.dto.ws.DatosArmaDto;
import com.fp.persistence.parmas.dto.ws.DatosSnapDto;
import com.fp.persistence.parmas.dto.ws.InfoGuardiaDto;
import com.fp.persistence.parmas.dto.ws.TramiteDto;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.bind.JAXBException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

@WebService(endpointInterface = "com.fp.frontend.webservices.DatosSnapService")
public class DatosSnapServiceImpl implements DatosSnapService {
	@Override
	public SoapEnvelopWrapper obtenerDatos(String institucion,
			String nroDocumento, String serie) throws JAXBException {
		// Both formatters serve the header timestamp; the day/month/year pattern also formats
		// every procedure's issue and expiry date.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
		// verificarDatos is evaluated again in the else branch to supply the same message as the
		// error text.
		if ("EXITO".equals(verificarDatos(institucion, nroDocumento, serie))) {

			CabeceraXml cabeceraXml = new CabeceraXml("XC001",
					formatoFecha.format(new Date()),
					formatoHora.format(new Date()));
			// The mining-ministry branch fills only contact data and procedures; it adds no
			// guards, weapons or images.
			if (institucion.equals(InstitucionSnapEnum.MINISTERIO_MINAS
					.getNombre())) {
				DatosSnapDto personaSnapDto = obtenerPersonDetail(nroDocumento,
						institucion, serie);
				if (personaSnapDto != null) {
					ResultadoXml resultadoXml = new ResultadoXml(
							personaSnapDto.getRazonSocial(),
							personaSnapDto.getDireccion(),
							personaSnapDto.getEmail(),
							personaSnapDto.getTelefonoFijo(),
							personaSnapDto.getTelefonoCelular());

					List<TramiteXml> listaTramites = new ArrayList<TramiteXml>();
					for (TramiteDto tramiteDto : personaSnapDto
							.getListaTramites()) {
						TramiteXml tramiteXml = new TramiteXml(
								formatoFecha.format(tramiteDto
										.getFechaEmision()),
								formatoFecha.format(tramiteDto
										.getFechaExpiracion()),
								tramiteDto.getNumeroDocumento());
						listaTramites.add(tramiteXml);
					}

					resultadoXml.setListaTramites(listaTramites);

					// Execution status 1 marks success, in contrast to the 0 used for validation
					// errors.
					EjecucionXml ejecucionXml = new EjecucionXml(1, "", "",
							"12345678");

					// crear envoltura
					SoapEnvelopWrapper soap = new SoapEnvelopWrapper(
							cabeceraXml, ejecucionXml, resultadoXml);
					return soap;
				}
			} else if (institucion.equals(InstitucionSnapEnum.CRIMINALISTICA
					.getNombre())
					|| institucion.equals(InstitucionSnapEnum.COPS.getNombre())
					|| institucion.equals(InstitucionSnapEnum.FISCALIA_GENERAL
							.getNombre())) {
				// The criminalistics, COPS and prosecutor-general institutions share this branch.
				// They differ only in which images are attached.
				DatosSnapDto personaSnapDto = obtenerPersonDetail(nroDocumento,
						institucion, serie);
				String xPathLocation;
				if (personaSnapDto != null) {
					ResultadoXml resultadoXml = new ResultadoXml(
							personaSnapDto.getRazonSocial(),
							personaSnapDto.getDireccion(),
							personaSnapDto.getEmail(),
							personaSnapDto.getTelefonoFijo(),
							personaSnapDto.getTelefonoCelular());

					// xPathLocation is a prefix. Each stored file name is appended to it to form
					// the document-store path handed to parseToString.
					xPathLocation = personaSnapDto.getxPathLocation();

					// The psychological test is attached only for COPS and only when a file name
					// is present. Its type comes from the file name, so "test.pdf" yields "pdf".
					if (institucion.equals(InstitucionSnapEnum.COPS.getNombre())
							&& personaSnapDto.getTestPsicologico() != null
							&& !"".equals(personaSnapDto.getTestPsicologico())) {
						resultadoXml
								.setTestPsicologico(new ImagenXml(
										parseToString(xPathLocation
												+ personaSnapDto
														.getTestPsicologico()),
										"TestPsicologico",
										FilenameUtils.getExtension(personaSnapDto
												.getTestPsicologico())));
					}

					List<TramiteXml> listaTramites = new ArrayList<TramiteXml>();
					for (TramiteDto tramiteDto : personaSnapDto
							.getListaTramites()) {
						TramiteXml tramiteXml = new TramiteXml(
								formatoFecha.format(tramiteDto
										.getFechaEmision()),
								formatoFecha.format(tramiteDto
										.getFechaExpiracion()),
								tramiteDto.getNumeroDocumento());
						listaTramites.add(tramiteXml);
					}

					resultadoXml.setListaTramites(listaTramites);

					// guardias
					List<GuardiaXml> listaGuardias = new ArrayList<GuardiaXml>();
					// The guard list is set only when the record has at least one guard; otherwise
					// the result keeps whatever its constructor gave it.
					if (personaSnapDto.getListaGuardias() != null
							&& !personaSnapDto.getListaGuardias().isEmpty()) {
						for (InfoGuardiaDto infoGuardiaDto : personaSnapDto
								.getListaGuardias()) {
							GuardiaXml guardiaXml = new GuardiaXml(
									infoGuardiaDto.getNombre(),
									infoGuardiaDto.getEmpresa(),
									infoGuardiaDto.getEstado());
							listaGuardias.add(guardiaXml);
						}
						resultadoXml.setListaGuardias(listaGuardias);
					}
					
					// Any exception while building weapon data is only printed. The envelope is
					// still returned, possibly without the weapon list or with it partly built.
					try {
						// datos arma tenencia
					if (personaSnapDto.getListaDatosArma() != null
									&& !personaSnapDto.getListaDatosArma()
											.isEmpty()) {
						List<DatosArmaXml> listaDatosArmaXml = new ArrayList<DatosArmaXml>();
						
								
						for (DatosArmaDto datosArmaDto : personaSnapDto
								.getListaDatosArma()) {
							DatosArmaXml datosArmaXml = new DatosArmaXml();
							datosArmaXml.setLote(datosArmaDto.getLote());
							datosArmaXml.setDescripcionClase(datosArmaDto
									.getDescripcionClase());
							datosArmaXml.setDescripcionTipo(datosArmaDto
									.getDescripcionTipo());
							datosArmaXml.setTipofabricante(datosArmaDto
									.getTipoFabricacion());
							datosArmaXml.setMarca(datosArmaDto.getMarca());
						
							datosArmaXml.setCalibre(datosArmaDto.getCalibre());
							datosArmaXml.setModeloArma(datosArmaDto.getModelo());
							datosArmaXml.setEstadoArma(datosArmaDto
									.getEstadoArma());

							List<ImagenXml> listaImagen = new ArrayList<ImagenXml>();
							// Imagenes para criminalistica
							if (institucion
									.equals(InstitucionSnapEnum.CRIMINALISTICA
											.getNombre())) {
								if (datosArmaDto.getImagenImpronta() != null
										&& !"".equals(datosArmaDto
												.getImagenImpronta())) {
									listaImagen
											.add(new ImagenXml(
													parseToString(xPathLocation
															+ datosArmaDto
																	.getImagenImpronta()),
													"ImagenImpronta",
													FilenameUtils
															.getExtension(datosArmaDto
																	.getImagenImpronta())));
								}
								if (datosArmaDto.getImagenArma() != null
										&& !"".equals(datosArmaDto
												.getImagenArma())) {
									listaImagen
											.add(new ImagenXml(
													parseToString(xPathLocation
															+ datosArmaDto
																	.getImagenArma()),
													"ImagenArma",
													FilenameUtils
															.getExtension(datosArmaDto
																	.getImagenArma())));
								}
							}

							// Ficha tecnica de armas para todas las instituciones
							if (datosArmaDto.getFichaTecnicaArma() != null
									&& !"".equals(datosArmaDto
											.getFichaTecnicaArma())) {
								listaImagen
										.add(new ImagenXml(
												parseToString(xPathLocation
														+ datosArmaDto
																.getFichaTecnicaArma()),
												"FichaTecnicaArma",
												FilenameUtils
														.getExtension(datosArmaDto
																.getFichaTecnicaArma())));
							}

							// Every weapon gets an image list, which is empty when no file names
							// are present.
							datosArmaXml.setListaImagen(listaImagen);

							listaDatosArmaXml.add(datosArmaXml);
						}
						resultadoXml.setListaDatosArma(listaDatosArmaXml);
					}
					} catch (Exception e) {
						e.printStackTrace();
					}

					EjecucionXml ejecucionXml = new EjecucionXml(1, "", "",
							"12345678");

					// crear envoltura
					SoapEnvelopWrapper soap = new SoapEnvelopWrapper(
							cabeceraXml, ejecucionXml, resultadoXml);
					return soap;
				}
			}

			// Reached when the institution matches none of the four known names, or when
			// obtenerPersonDetail returned null for a known one.
			return null;
		} else {
			// cabecera
			CabeceraXml cabeceraXml = new CabeceraXml("XC001",
					formatoFecha.format(new Date()),
					formatoHora.format(new Date()));

			// error
			EjecucionXml ejecucionXml = new EjecucionXml(0, verificarDatos(
					institucion, nroDocumento, serie), "", "");
			// The error envelope carries an empty result; only the execution part holds the
			// validation message.
			ResultadoXml resultadoXml = new ResultadoXml();

			// crear envoltura
			SoapEnvelopWrapper soap = new SoapEnvelopWrapper(cabeceraXml,
					ejecucionXml, resultadoXml);
			return soap;
		}
	}

	/**
	 * Downloads the document at the given store path and returns its bytes as Base64 text, or null
	 * when the stream is missing or any exception occurs. A new AlfrescoApi client is created on
	 * each call.
	 */
	public String parseToString(String path) {
		AlfrescoApi api = new AlfrescoApi("comaco");
		try {
			String s = path;
			InputStream is = api.downloadDocumentByXPathLocation(s);
			if (is == null) {
				return null;
			}
			// The whole document is read into memory before encoding.
			byte[] targetArray = IOUtils.toByteArray(is);
			if (targetArray == null) {
				return null;
			}
			new Base64();
			// encodeBase64 with false produces one unbroken line without line breaks; the bytes of
			// "abc" become "YWJj".
			String aux = StringUtils.newStringUtf8(Base64.encodeBase64(
					targetArray, false));
			return aux;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "EXITO" or the first failing check's message, checking institution, then document
	 * number, then series. The series is required for every institution except the mining
	 * ministry. For example, a COPS request with series "" returns "Debe ingresar la serie", while
	 * the same request for the mining ministry passes.
	 */
	public String verificarDatos(String institucion, String nroDocumento,
			String serie) {
		if (institucion != null && !"".equals(institucion)) {
			if (nroDocumento != null && !"".equals(nroDocumento)) {
				if (!institucion.equals(InstitucionSnapEnum.MINISTERIO_MINAS
						.getNombre())) {
					if (serie == null || "".equals(serie)) {
						return "Debe ingresar la serie";
					}
				}

				return "EXITO";
			} else {
				return "Debe ingresar la nroDocumento";
			}
		} else {
			return "Debe ingresar la institucion";
		}
	}

	/**
	 * Runs the DATOSPERSONSNAP query for company 1 with the three inputs and casts the result
	 * entry to DatosSnapDto. It returns null when the response code is not "0" or anything is
	 * thrown; the Throwable is logged rather than propagated.
	 */
	public DatosSnapDto obtenerPersonDetail(String identificacion,
			String institucion, String serie) {
		DatosSnapDto personaSnapDto = null;
		try {
			CallerHelper callerHelper = new CallerHelper();
			Request request = callerHelper.getRequest();
			request.setCompany(1);
			request.put("queryalias", "DATOSPERSONSNAP");
			request.put("identificacion", identificacion);
			request.put("institucion", institucion);
			request.put("serie", serie);
			Response response = callerHelper.executeQuery(request);
			// Only the response code "0" is treated as success.
			if (response.getResponseCode().compareTo("0") == 0) {
				personaSnapDto = (DatosSnapDto) response.get("DATOSPERSONSNAP");
			}
		} catch (Throwable e) {
			APPLogger.getLogger().error(e.getMessage(), e);
		}

		return personaSnapDto;
	}
}
