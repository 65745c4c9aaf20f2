package com.fp.general.mail;

import com.fp.general.mail.dto.EnvioCorreoDTO;
import com.fp.general.mail.exception.EnvioMailException;
import com.fp.mail.standin.MailDelivery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Stand-in for the maker's general mail library, which keeps its SMTP settings to itself: sends an
 * {@link EnvioCorreoDTO} as an HTML message with javax.mail through the server set in
 * {@code /envio-mail.properties} (a system property of the same key wins):
 * <ul>
 * <li>{@code envio.mail.host} (default {@code localhost}), {@code envio.mail.port} (default {@code 25}),</li>
 * <li>{@code envio.mail.from}: sender when the message has none,</li>
 * <li>{@code envio.mail.auth}, {@code envio.mail.user}, {@code envio.mail.password} (default no login),</li>
 * <li>{@code envio.mail.smtps}: SMTP over SSL (default {@code false}).</li>
 * </ul>
 * For runs without an SMTP server: when the system property {@code mail.spool.dir} is set (default unset), or when
 * {@code envio.mail.host} is the word {@code spool}, nothing connects and the message is written as an {@code .eml}
 * file into that folder (for {@code spool} without the property: {@code ${java.io.tmpdir}/mail-spool}); see
 * {@link MailDelivery}.
 */
public class EnvioMail {

	/** Classpath name of the settings file. */
	public static final String FILE = "/envio-mail.properties";

	private final Properties settings = new Properties();

	/** Reads the settings; the callers get the instance from {@code EnvioMailFactory.getInstancia()}. */
	public EnvioMail() {
		try (InputStream in = EnvioMail.class.getResourceAsStream(FILE)) {
			if (in != null) {
				this.settings.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + FILE, e);
		}
	}

	/**
	 * Sends a message.
	 *
	 * @param correo sender, recipients, subject and HTML body
	 * @throws EnvioMailException when it has no recipient, an address is not valid, or the server refuses it or
	 *                            cannot be reached
	 */
	public void envioMail(EnvioCorreoDTO correo) throws EnvioMailException {
		if (correo == null) {
			throw new EnvioMailException("No hay correo que enviar");
		}
		String host = setting("envio.mail.host", "localhost");
		boolean auth = Boolean.parseBoolean(setting("envio.mail.auth", "false"));
		boolean smtps = Boolean.parseBoolean(setting("envio.mail.smtps", "false"));
		int port;
		try {
			port = Integer.parseInt(setting("envio.mail.port", "25"));
		} catch (NumberFormatException e) {
			throw new EnvioMailException("Puerto de correo no valido: " + setting("envio.mail.port", ""), e);
		}
		try {
			List<InternetAddress> to = new ArrayList<>();
			if (correo.getCorreoPara() != null) {
				for (String address : correo.getCorreoPara()) {
					if (address != null && !address.trim().isEmpty()) {
						to.addAll(Arrays.asList(InternetAddress.parse(address.trim())));
					}
				}
			}
			if (to.isEmpty()) {
				throw new EnvioMailException("El correo no tiene destinatario");
			}
			MimeMessage message = new MimeMessage(MailDelivery.session(host, port, auth, smtps));
			String from = correo.getCorreoDesde();
			if (from == null || from.trim().isEmpty()) {
				from = setting("envio.mail.from", "");
			}
			if (!from.trim().isEmpty()) {
				message.setFrom(new InternetAddress(from.trim()));
			}
			message.setRecipients(Message.RecipientType.TO, to.toArray(new InternetAddress[0]));
			message.setSubject(correo.getAsunto() == null ? "" : correo.getAsunto(), "UTF-8");
			message.setContent(correo.getMensajeHTML() == null ? "" : correo.getMensajeHTML(),
					"text/html; charset=UTF-8");
			MailDelivery.deliver(message, host, setting("envio.mail.user", null), setting("envio.mail.password", null),
					auth);
		} catch (MessagingException | IOException e) {
			throw new EnvioMailException("No se pudo enviar el correo: " + e.getMessage(), e);
		}
	}

	private String setting(String key, String defaultValue) {
		String value = System.getProperty(key, this.settings.getProperty(key));
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}
}
