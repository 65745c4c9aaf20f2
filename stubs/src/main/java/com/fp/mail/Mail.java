package com.fp.mail;

import com.fp.mail.standin.MailDelivery;

import java.util.ArrayList;
import java.util.List;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Stand-in for the maker's mail library {@code com.fp.mail.Mail}: one message, configured per send with the SMTP
 * settings the caller reads (TgeneParameters MAIL.*), built and sent with javax.mail.
 * <p>
 * For runs without an SMTP server: when the system property {@code mail.spool.dir} is set (default unset), or when
 * the server given to {@link #config} is the word {@code spool}, {@link #send()} connects to nothing and writes the
 * message as an {@code .eml} file into that folder (for {@code spool} without the property:
 * {@code ${java.io.tmpdir}/mail-spool}); see {@link MailDelivery}.
 */
public class Mail {

	private String from;
	private String server;
	private int port;
	private String user;
	private String password;
	private boolean auth;
	private boolean smtps;

	private String to;
	private String subject;
	private String body;
	private String contentType = "text/plain";
	private final List<MimeBodyPart> attachments = new ArrayList<>();

	/**
	 * SMTP settings of this message.
	 *
	 * @param from     sender address
	 * @param server   SMTP host ({@code spool}: write to the spool folder)
	 * @param port     SMTP port
	 * @param user     login, used when {@code auth}
	 * @param password password, used when {@code auth}
	 * @param auth     whether to log in
	 * @param smtps    whether to use SMTP over SSL
	 */
	public void config(String from, String server, int port, String user, String password, boolean auth,
			boolean smtps) {
		this.from = from;
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.auth = auth;
		this.smtps = smtps;
	}

	/** Recipient address (several separated by commas). */
	public void setTo(String to) {
		this.to = to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** Body of the message. */
	public void setCont(String cont) {
		this.body = cont;
	}

	/** Body of the message (same as {@link #setCont}). */
	public void setCuerpoMail(String cuerpoMail) {
		this.body = cuerpoMail;
	}

	/** MIME type of the body, e.g. {@code text/html}; UTF-8 is added when no charset is given. */
	public void setContentMessageType(String contentMessageType) {
		this.contentType = contentMessageType;
	}

	/**
	 * Adds an attachment.
	 *
	 * @param name     file name shown to the recipient
	 * @param content  its bytes
	 * @param mimeType its MIME type
	 */
	public void addAttachment(String name, byte[] content, String mimeType) {
		try {
			MimeBodyPart part = new MimeBodyPart();
			part.setDataHandler(new DataHandler(
					new ByteArrayDataSource(content == null ? new byte[0] : content, mimeType)));
			part.setFileName(name);
			this.attachments.add(part);
		} catch (MessagingException e) {
			throw new IllegalArgumentException("Cannot attach " + name, e);
		}
	}

	/**
	 * Builds the message and sends it (or spools it).
	 *
	 * @throws Exception when the message cannot be built, the server refuses it or cannot be reached
	 */
	public void send() throws Exception {
		if (this.to == null || this.to.trim().isEmpty()) {
			throw new IllegalStateException("The mail has no recipient");
		}
		MimeMessage message = new MimeMessage(MailDelivery.session(this.server, this.port, this.auth, this.smtps));
		if (this.from != null && !this.from.trim().isEmpty()) {
			message.setFrom(new InternetAddress(this.from.trim()));
		}
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(this.to.trim()));
		message.setSubject(this.subject == null ? "" : this.subject, "UTF-8");
		String text = this.body == null ? "" : this.body;
		String type = withCharset(this.contentType);
		if (this.attachments.isEmpty()) {
			message.setContent(text, type);
		} else {
			MimeMultipart multipart = new MimeMultipart("mixed");
			MimeBodyPart bodyPart = new MimeBodyPart();
			bodyPart.setContent(text, type);
			multipart.addBodyPart(bodyPart);
			for (MimeBodyPart attachment : this.attachments) {
				multipart.addBodyPart(attachment);
			}
			message.setContent(multipart);
		}
		MailDelivery.deliver(message, this.server, this.user, this.password, this.auth);
	}

	private static String withCharset(String type) {
		String t = type == null || type.trim().isEmpty() ? "text/plain" : type.trim();
		return t.toLowerCase().contains("charset") ? t : t + "; charset=UTF-8";
	}
}
