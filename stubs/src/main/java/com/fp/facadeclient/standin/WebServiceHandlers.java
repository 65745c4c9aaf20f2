package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.dto.ws.ArmaDto;
import com.fp.persistence.parmas.dto.ws.ColaImpresionDto;
import com.fp.persistence.parmas.dto.ws.DatosArmaDto;
import com.fp.persistence.parmas.dto.ws.DatosSnapDto;
import com.fp.persistence.parmas.dto.ws.ImagenDto;
import com.fp.persistence.parmas.dto.ws.JefeCentroControlDto;
import com.fp.persistence.parmas.dto.ws.TramiteDto;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the SOAP services and the REST API.
 * Weapons are found by their code (TarmArmas.codigoarma, latest record) or by the RFID tag linked to them; the tags,
 * the tag reads of the portals and the cards printed keep in the stand-in's own tables TarmArmaTag, TarmLecturaTag
 * and TarmTarjetaImpresa (seed-webservices.sql). Status answers: "0" done, "1" unknown weapon, tag or document,
 * "3" tag linked to another weapon.
 */
final class WebServiceHandlers {

	private WebServiceHandlers() {
	}

	static void register() {
		FacadeBean.register("Q:ARMASWS", WebServiceHandlers::arma);
		FacadeBean.register("S:30-9999", WebServiceHandlers::vinculaTag);
		FacadeBean.register("S:30-9998", WebServiceHandlers::desvinculaTag);
		FacadeBean.register("Q:CONSULTALOGIN", WebServiceHandlers::consultaLogin);
		FacadeBean.register("Q:COLAIMPRESION", WebServiceHandlers::colaImpresion);
		FacadeBean.register("Q:IMPRESIONPROCESO", WebServiceHandlers::impresionProceso);
		FacadeBean.register("Q:JEFECENTRO", WebServiceHandlers::jefeCentro);
		FacadeBean.register("Q:IMAGENPERSONA", WebServiceHandlers::imagenPersona);
		FacadeBean.register("S:30-9995", WebServiceHandlers::xpathDocumento);
		FacadeBean.register("S:30-9997", WebServiceHandlers::tarjetaImpresa);
		FacadeBean.register("S:30-9996", WebServiceHandlers::lecturaTags);
		FacadeBean.register("Q:DATOSPERSONSNAP", WebServiceHandlers::datosSnap);
	}

	/**
	 * ARMASWS: the weapon of a code (codigoarma) or of a tag (codigotag); none when unknown.
	 */
	private static void arma(Session session, Request request, Response response) {
		String codigoarma = (String) request.get("codigoarma");
		if (codigoarma == null && request.get("codigotag") != null) {
			codigoarma = (String) nativeFirst(session, "select codigoarma from TarmArmaTag where codigotag = ?1",
					request.get("codigotag"));
		}
		TarmArmas arma = ultimaArma(session, codigoarma);
		if (arma == null) {
			return;
		}
		ArmaDto dto = new ArmaDto();
		dto.setCodigoArma(arma.getCodigoarma());
		dto.setCodigoTag((String) nativeFirst(session, "select codigotag from TarmArmaTag where codigoarma = ?1",
				arma.getCodigoarma()));
		dto.setLote(arma.getLote());
		TarmTipoArmaExplosivo tipo = arma.getCtipoarmaexplosivo() == null ? null
				: session.get(TarmTipoArmaExplosivo.class, arma.getCtipoarmaexplosivo());
		if (tipo != null) {
			dto.setClase(catalogo(session, tipo.getClase(), tipo.getClasecodigo()));
			dto.setTipo(catalogo(session, tipo.getTipoarmaexplosivo(), tipo.getTipoarmaexplosivocodigo()));
			dto.setCalibre(catalogo(session, tipo.getCalibre(), tipo.getCalibrecodigo()));
		}
		dto.setTipoFabricacion(catalogo(session, arma.getTipofabricacion(), arma.getTipofabricacioncodigo()));
		dto.setMarca(catalogo(session, arma.getMarca(), arma.getMarcacodigo()));
		dto.setModelo(arma.getModelo());
		dto.setEstado(catalogo(session, arma.getEstado(), arma.getEstadocodigo()));
		response.put("ARMASWS", dto);
	}

	/**
	 * 30-9999: links the tag CODIGOTAG to the weapon CODIGOARMA.
	 */
	private static void vinculaTag(Session session, Request request, Response response) {
		String codigoarma = (String) request.get("CODIGOARMA");
		String codigotag = (String) request.get("CODIGOTAG");
		Object actual = nativeFirst(session, "select codigoarma from TarmArmaTag where codigotag = ?1", codigotag);
		if (ultimaArma(session, codigoarma) == null || codigotag == null || codigotag.trim().isEmpty()) {
			response.put("RESPONSESTATUS", "1");
		} else if (actual != null && !actual.equals(codigoarma)) {
			response.put("RESPONSESTATUS", "3");
		} else {
			if (actual == null) {
				session.createNativeQuery("delete from TarmArmaTag where codigoarma = ?1").setParameter(1, codigoarma)
						.executeUpdate();
				session.createNativeQuery("insert into TarmArmaTag (codigotag, codigoarma) values (?1, ?2)")
						.setParameter(1, codigotag).setParameter(2, codigoarma).executeUpdate();
			}
			response.put("RESPONSESTATUS", "0");
		}
	}

	/**
	 * 30-9998: unlinks the tag CODIGOTAG from the weapon CODIGOARMA.
	 */
	private static void desvinculaTag(Session session, Request request, Response response) {
		int borrados = session.createNativeQuery("delete from TarmArmaTag where codigotag = ?1 and codigoarma = ?2")
				.setParameter(1, request.get("CODIGOTAG")).setParameter(2, request.get("CODIGOARMA")).executeUpdate();
		response.put("RESPONSESTATUS", borrados == 0 ? "1" : "0");
	}

	/**
	 * CONSULTALOGIN: the name of the active user USERCODE, checking PASSWORD (SHA-1 hex) when sent; empty when the
	 * user is unknown, inactive or the password is wrong.
	 */
	private static void consultaLogin(Session session, Request request, Response response) {
		TsafeUserDetail user = (TsafeUserDetail) SessionHandlers.first(session,
				"from TsafeUserDetail t where t.pk.usercode = ?1 and t.pk.dateto = ?2", request.get("USERCODE"),
				GenericSave.DATETO);
		String password = (String) request.get("PASSWORD");
		String respuesta = "";
		if (user != null && "ACT".equals(user.getUserstatuscatalog())
				&& (!request.containsKey("PASSWORD") || password != null && password.equalsIgnoreCase(user.getPassword()))) {
			TcustPersonDetail person = persona(session, user.getPk().getPersoncode());
			respuesta = person == null ? user.getNickname() : person.getName();
		}
		response.put("RESPUESTA", respuesta);
	}

	/**
	 * COLAIMPRESION: the documents of the user's control centre waiting in the print queue in state "estado".
	 */
	private static void colaImpresion(Session session, Request request, Response response) {
		TsafeUserDetail user = (TsafeUserDetail) SessionHandlers.first(session,
				"from TsafeUserDetail t where t.pk.usercode = ?1 and t.pk.dateto = ?2", request.get("usercode"),
				GenericSave.DATETO);
		if (user == null) {
			throw new BackendException("WS-001", "USUARIO " + request.get("usercode") + " NO EXISTE");
		}
		response.put("COLAIMPRESION", cola(session, "h.centrocontrol = ?1", user.getCcentrocontrol(),
				(String) request.get("estado")));
	}

	/**
	 * IMPRESIONPROCESO: the documents of the request CODIGOSOLICITUD waiting in the print queue.
	 */
	private static void impresionProceso(Session session, Request request, Response response) {
		response.put("COLAIMPRESION", cola(session, "h.csolicitud = ?1", request.get("CODIGOSOLICITUD"), "PIMPR"));
	}

	private static List<ColaImpresionDto> cola(Session session, String where, Object value, String estado) {
		List<ColaImpresionDto> lista = new ArrayList<ColaImpresionDto>();
		for (Object row : session.createQuery("select h, s.numerosolicitud from TarmColadeImpresion c,"
				+ " TarmDocumentoHabilitante h, TarmSolicitud s where c.cdocumento = h.pk and s.pk = h.csolicitud"
				+ " and c.estadoimpresion = ?2 and " + where + " order by h.pk").setParameter(1, value)
				.setParameter(2, estado).list()) {
			TarmDocumentoHabilitante documento = (TarmDocumentoHabilitante) ((Object[]) row)[0];
			ColaImpresionDto dto = new ColaImpresionDto();
			dto.setCodigoDocumento(documento.getPk());
			dto.setNumeroDocumento(documento.getNumerodocumento());
			dto.setNumeroSolicitud((String) ((Object[]) row)[1]);
			dto.setFechaEmision(documento.getFechaemision());
			lista.add(dto);
		}
		return lista;
	}

	/**
	 * JEFECENTRO: grade, name and unit of the head of the control centre that issued the document NUMERODOCUMENTO.
	 */
	private static void jefeCentro(Session session, Request request, Response response) {
		TarmDocumentoHabilitante documento = documento(session, (String) request.get("NUMERODOCUMENTO"));
		TarmCentroControl centro = documento.getCentrocontrol() == null ? null
				: session.get(TarmCentroControl.class, documento.getCentrocontrol());
		TcustPersonDetail jefe = centro == null ? null : persona(session, centro.getPersoncode());
		if (jefe == null) {
			throw new BackendException("WS-003", "EL CENTRO DE CONTROL DEL DOCUMENTO NO TIENE JEFE");
		}
		JefeCentroControlDto dto = new JefeCentroControlDto();
		dto.setGrado(catalogo(session, jefe.getMilitarygrade(), jefe.getMilitarygradecode()));
		dto.setNombre(jefe.getName());
		dto.setCentroControl(catalogo(session, centro.getNombreinstitucion(), centro.getNombreinstitucioncodigo()));
		response.put("JEFECENTRO", dto);
	}

	/**
	 * IMAGENPERSONA: the photo of the person with identification NUMEROIDENTIFICACION.
	 */
	private static void imagenPersona(Session session, Request request, Response response) {
		TcustPersonDetail persona = personaPorIdentificacion(session, (String) request.get("NUMEROIDENTIFICACION"));
		Object foto = SessionHandlers.first(session, "select f from TcustPeople p, TgeneFilesDetail f where"
				+ " p.pk.personcode = ?1 and p.pk.dateto = ?2 and f.pk.code = p.photocode and f.pk.dateto = ?2",
				persona.getPk().getPersoncode(), GenericSave.DATETO);
		if (foto == null) {
			throw new BackendException("WS-004", "LA PERSONA NO TIENE FOTOGRAFIA");
		}
		ImagenDto dto = new ImagenDto();
		dto.setImagen(((TgeneFilesDetail) foto).getImage());
		dto.setExtension(((TgeneFilesDetail) foto).getExtension());
		response.put("IMAGENPERSONA", dto);
	}

	/**
	 * 30-9995: the document repository path of the report of the request NUMEROSOLICITUD, the one of its enabling
	 * document (cm:Solicitud/cm:A-yyyy/cm:M-mm/cm:request/cm:document.pdf), which the document keeps.
	 */
	private static void xpathDocumento(Session session, Request request, Response response) {
		TarmSolicitud solicitud = (TarmSolicitud) SessionHandlers.first(session,
				"from TarmSolicitud t where t.numerosolicitud = ?1", request.get("NUMEROSOLICITUD"));
		TarmDocumentoHabilitante documento = solicitud == null ? null : (TarmDocumentoHabilitante) SessionHandlers
				.first(session, "from TarmDocumentoHabilitante t where t.csolicitud = ?1 order by t.pk", solicitud.getPk());
		if (documento == null) {
			throw new BackendException("WS-005", "LA SOLICITUD " + request.get("NUMEROSOLICITUD") + " NO TIENE DOCUMENTO");
		}
		Calendar fecha = Calendar.getInstance();
		fecha.setTime(documento.getFechaemision() == null ? new Date() : documento.getFechaemision());
		String xpath = String.format("cm:Solicitud/cm:A-%d/cm:M-%02d/cm:%s/cm:%s.pdf", fecha.get(Calendar.YEAR),
				fecha.get(Calendar.MONTH) + 1, solicitud.getNumerosolicitud(), documento.getNumerodocumento());
		documento.setXpath(xpath);
		response.put("XPATHDOCUMENTOSOLICITUD", xpath);
		response.put("RESPONSESTATUS", "0");
	}

	/**
	 * 30-9997: the card CODIGOTARJETA with the photo FOTO was printed on FECHAIMPRESION for the request
	 * CODIGOSOLICITUD; its documents leave the print queue (state IMPR).
	 */
	private static void tarjetaImpresa(Session session, Request request, Response response) {
		List<?> cola = session.createQuery("select c from TarmColadeImpresion c, TarmDocumentoHabilitante h"
				+ " where c.cdocumento = h.pk and h.csolicitud = ?1 and c.estadoimpresion = 'PIMPR'")
				.setParameter(1, request.get("CODIGOSOLICITUD")).list();
		if (cola.isEmpty()) {
			response.put("RESPONSESTATUS", "1");
			return;
		}
		for (Object item : cola) {
			((TarmColadeImpresion) item).setEstadoimpresion("IMPR");
		}
		Date fecha = (Date) request.get("FECHAIMPRESION");
		session.createNativeQuery("insert into TarmTarjetaImpresa (csolicitud, codigotarjeta, fechaimpresion, foto)"
				+ " values (?1, ?2, ?3, ?4)").setParameter(1, request.get("CODIGOSOLICITUD"))
				.setParameter(2, request.get("CODIGOTARJETA"))
				.setParameter(3, new Timestamp((fecha == null ? new Date() : fecha).getTime()))
				.setParameter(4, request.get("FOTO")).executeUpdate();
		response.put("RESPONSESTATUS", "0");
	}

	/**
	 * 30-9996: the reads of the tags TAGSLECTURA (separated by commas) at a portal or a handheld; the reads of tags
	 * linked to a weapon are kept, "1" when none of them is.
	 */
	private static void lecturaTags(Session session, Request request, Response response) {
		int leidos = 0;
		String tags = (String) request.get("TAGSLECTURA");
		for (String tag : tags == null ? new String[0] : tags.split(",")) {
			Object codigoarma = nativeFirst(session, "select codigoarma from TarmArmaTag where codigotag = ?1", tag.trim());
			if (codigoarma != null) {
				Date fecha = (Date) request.get("FECHALECTURA");
				session.createNativeQuery("insert into TarmLecturaTag (codigotag, codigoarma, fechalectura,"
						+ " locacionlectura, idportal, tipooperacion) values (?1, ?2, ?3, ?4, ?5, ?6)")
						.setParameter(1, tag.trim()).setParameter(2, codigoarma)
						.setParameter(3, new Timestamp((fecha == null ? new Date() : fecha).getTime()))
						.setParameter(4, request.get("LOCACIONLECTURA")).setParameter(5, request.get("IDPORTAL"))
						.setParameter(6, request.get("TIPOOPERACION")).executeUpdate();
				leidos++;
			}
		}
		response.put("RESPONSESTATUS", leidos == 0 ? "1" : "0");
	}

	/**
	 * DATOSPERSONSNAP: the person with identification "identificacion", address, mail and phones, the enabling
	 * documents and the weapons they cover (only the one of series "serie" when sent).
	 */
	private static void datosSnap(Session session, Request request, Response response) {
		TcustPersonDetail persona = personaPorIdentificacion(session, (String) request.get("identificacion"));
		Integer personcode = persona.getPk().getPersoncode();
		DatosSnapDto dto = new DatosSnapDto();
		dto.setRazonSocial(persona.getName());
		for (Object item : session.createQuery("from TcustPersonAddress t where t.pk.personcode = ?1 and"
				+ " t.pk.dateto = ?2 order by t.pk.addressnumber").setParameter(1, personcode)
				.setParameter(2, GenericSave.DATETO).list()) {
			String address = ((TcustPersonAddress) item).getAddress();
			if (address != null && address.contains("@")) {
				dto.setEmail(dto.getEmail() == null ? address : dto.getEmail());
			} else if (dto.getDireccion() == null || "Y".equals(((TcustPersonAddress) item).getPrincipal())) {
				dto.setDireccion(address);
			}
		}
		for (Object item : session.createQuery("from TcustPersonPhone t where t.pk.personcode = ?1 and"
				+ " t.pk.dateto = ?2 order by t.pk.phonesequence").setParameter(1, personcode)
				.setParameter(2, GenericSave.DATETO).list()) {
			String numero = ((TcustPersonPhone) item).getPhonenumber();
			if (numero != null && numero.startsWith("09")) {
				dto.setTelefonoCelular(dto.getTelefonoCelular() == null ? numero : dto.getTelefonoCelular());
			} else if (dto.getTelefonoFijo() == null) {
				dto.setTelefonoFijo(numero);
			}
		}
		dto.setxPathLocation((String) SessionHandlers.first(session, "select t.textvalue from TgeneParameters t"
				+ " where t.pk.code = 'PATH.ALFRESCO' and t.pk.companycode = ?1", request.getCompany()));
		List<TramiteDto> tramites = new ArrayList<TramiteDto>();
		List<DatosArmaDto> armas = new ArrayList<DatosArmaDto>();
		String serie = (String) request.get("serie");
		for (Object item : session.createQuery("from TarmDocumentoHabilitante t where t.personcode = ?1 order by t.pk")
				.setParameter(1, personcode).list()) {
			TarmDocumentoHabilitante documento = (TarmDocumentoHabilitante) item;
			TramiteDto tramite = new TramiteDto();
			tramite.setNumeroDocumento(documento.getNumerodocumento());
			tramite.setFechaEmision(documento.getFechaemision());
			tramite.setFechaExpiracion(documento.getFechaexpiracion());
			tramites.add(tramite);
			TarmArmas arma = ultimaArma(session, documento.getCodigoarma());
			if (arma != null && (serie == null || serie.isEmpty() || serie.equals(arma.getLote()))) {
				Request consulta = new Request();
				consulta.put("codigoarma", arma.getCodigoarma());
				Response datos = new Response("0", "OK");
				arma(session, consulta, datos);
				ArmaDto armaDto = datos.get("ARMASWS");
				DatosArmaDto datosArma = new DatosArmaDto();
				datosArma.setLote(armaDto.getLote());
				datosArma.setDescripcionClase(armaDto.getClase());
				datosArma.setDescripcionTipo(armaDto.getTipo());
				datosArma.setTipoFabricacion(armaDto.getTipoFabricacion());
				datosArma.setMarca(armaDto.getMarca());
				datosArma.setCalibre(armaDto.getCalibre());
				datosArma.setModelo(armaDto.getModelo());
				datosArma.setEstadoArma(armaDto.getEstado());
				armas.add(datosArma);
			}
		}
		dto.setListaTramites(tramites);
		dto.setListaDatosArma(armas);
		response.put("DATOSPERSONSNAP", dto);
	}

	private static TarmArmas ultimaArma(Session session, String codigoarma) {
		return codigoarma == null ? null : (TarmArmas) SessionHandlers.first(session,
				"from TarmArmas t where t.codigoarma = ?1 order by t.fecharegistro desc", codigoarma);
	}

	private static TarmDocumentoHabilitante documento(Session session, String numerodocumento) {
		TarmDocumentoHabilitante documento = (TarmDocumentoHabilitante) SessionHandlers.first(session,
				"from TarmDocumentoHabilitante t where t.numerodocumento = ?1", numerodocumento);
		if (documento == null) {
			throw new BackendException("WS-002", "DOCUMENTO " + numerodocumento + " NO EXISTE");
		}
		return documento;
	}

	private static TcustPersonDetail persona(Session session, Integer personcode) {
		return personcode == null ? null : (TcustPersonDetail) SessionHandlers.first(session,
				"from TcustPersonDetail t where t.pk.personcode = ?1 and t.pk.dateto = ?2", personcode,
				GenericSave.DATETO);
	}

	private static TcustPersonDetail personaPorIdentificacion(Session session, String identificacion) {
		TcustPersonDetail persona = (TcustPersonDetail) SessionHandlers.first(session,
				"from TcustPersonDetail t where t.identification = ?1 and t.pk.dateto = ?2", identificacion,
				GenericSave.DATETO);
		if (persona == null) {
			throw new BackendException("WS-006", "PERSONA CON IDENTIFICACION " + identificacion + " NO EXISTE");
		}
		return persona;
	}

	/**
	 * Description of a catalog value, or the value itself when the catalog lacks it.
	 */
	private static String catalogo(Session session, String catalog, String catalogcode) {
		Object description = catalog == null ? null : SessionHandlers.first(session, "select t.description from"
				+ " TgeneCatalogDetail t where t.pk.catalog = ?1 and t.pk.catalogcode = ?2", catalog, catalogcode);
		return description == null ? catalog : (String) description;
	}

	private static Object nativeFirst(Session session, String sql, Object value) {
		List<?> rows = session.createNativeQuery(sql).setParameter(1, value).setMaxResults(1).list();
		return rows.isEmpty() ? null : rows.get(0);
	}
}
