package com.fp.mail.standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 * Part of the mail stand-ins ({@code com.fp.mail.Mail}, {@code com.fp.general.mail.EnvioMail}): makes the javax.mail
 * session for an SMTP server and hands a built message on, either to that server or to a spool folder.
 * <p>
 * Spooling: when the system property {@code mail.spool.dir} is set (default unset), or when the server's host is
 * the word {@code spool}, no connection is made; the message is written (MIME, {@code writeTo}) as a new
 * {@code .eml} file into that folder (for the host {@code spool} without the property:
 * {@code ${java.io.tmpdir}/mail-spool}).
 */
public final class MailDelivery {

	/** System property naming the spool folder. */
	public static final String SPOOL_DIR_PROPERTY = "mail.spool.dir";

	/** Host name that means "spool, don't connect". */
	public static final String SPOOL_HOST = "spool";

	private static final AtomicLong SEQUENCE = new AtomicLong();

	private MailDelivery() {
	}

	/**
	 * Session for an SMTP server.
	 *
	 * @param host  server host
	 * @param port  server port; 0 or less for the protocol's default
	 * @param auth  whether to log in
	 * @param smtps whether to speak SMTP over SSL ({@code smtps}) instead of plain SMTP
	 * @return the session
	 */
	public static Session session(String host, int port, boolean auth, boolean smtps) {
		String protocol = smtps ? "smtps" : "smtp";
		Properties properties = new Properties();
		properties.put("mail.transport.protocol", protocol);
		if (host != null) {
			properties.put("mail." + protocol + ".host", host);
		}
		if (port > 0) {
			properties.put("mail." + protocol + ".port", String.valueOf(port));
		}
		properties.put("mail." + protocol + ".auth", String.valueOf(auth));
		properties.put("mail." + protocol + ".connectiontimeout", "30000");
		properties.put("mail." + protocol + ".timeout", "30000");
		properties.put("mail." + protocol + ".writetimeout", "30000");
		return Session.getInstance(properties);
	}

	/**
	 * Sends a message through its session's server, or spools it (see the class comment).
	 *
	 * @param message  the built message
	 * @param host     server host
	 * @param user     login for {@code auth}
	 * @param password password for {@code auth}
	 * @param auth     whether to log in
	 * @return the spool file, or null when the message went to the server
	 * @throws MessagingException when the server refuses or cannot be reached
	 * @throws IOException        when the spool file cannot be written
	 */
	public static File deliver(MimeMessage message, String host, String user, String password, boolean auth)
			throws MessagingException, IOException {
		message.setSentDate(new Date());
		message.saveChanges();
		Path spool = spoolFolder(host);
		if (spool != null) {
			return spool(message, spool);
		}
		Transport transport = message.getSession().getTransport();
		try {
			if (auth) {
				transport.connect(user, password);
			} else {
				transport.connect();
			}
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
		return null;
	}

	/** Spool folder for a host, or null to send. */
	private static Path spoolFolder(String host) {
		String dir = System.getProperty(SPOOL_DIR_PROPERTY);
		if (dir != null && !dir.trim().isEmpty()) {
			return Paths.get(dir.trim());
		}
		if (host != null && SPOOL_HOST.equalsIgnoreCase(host.trim())) {
			return Paths.get(System.getProperty("java.io.tmpdir"), "mail-spool");
		}
		return null;
	}

	private static File spool(MimeMessage message, Path folder) throws MessagingException, IOException {
		Files.createDirectories(folder);
		String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + "-"
				+ SEQUENCE.incrementAndGet();
		Path part = Files.createTempFile(folder, "." + name, ".part");
		try {
			try (OutputStream out = Files.newOutputStream(part)) {
				message.writeTo(out);
			}
			Path target = folder.resolve(name + ".eml");
			Files.move(part, target, StandardCopyOption.ATOMIC_MOVE);
			return target.toFile();
		} finally {
			Files.deleteIfExists(part);
		}
	}
}
