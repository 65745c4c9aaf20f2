package com.fp.alfresco.client;

import com.fp.alfresco.exception.ExceptionWebscript;
import com.fp.alfresco.util.ApiProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the Alfresco client library's repository API of one site. Instead of calling the repository's web
 * scripts it keeps the documents as files below a local folder, {@code api.storage.dir} of
 * {@link ApiProperties} (default {@code ${java.io.tmpdir}/alfresco-standin}).
 * <p>
 * Paths: a path starting with {@code /} is taken from the repository root; any other path is relative to the site's
 * document library, {@code api.doclocation.base} (default
 * {@code /app:company_home/st:sites/cm:{site}/cm:documentLibrary}). Each {@code /}-separated segment becomes one
 * folder or file name with its namespace prefix ({@code cm:}, {@code app:}, {@code st:}, ...) dropped and ISO 9075
 * escapes ({@code _x0020_}) decoded; empty segments are skipped, {@code ..} is refused. So
 * {@code /app:company_home/st:sites/cm:comaco/cm:documentLibrary/cm:Solicitudes/cm:x.pdf} is the file
 * {@code <storage>/company_home/sites/comaco/documentLibrary/Solicitudes/x.pdf}, and the document's id is that
 * file's path below the storage folder. Going back, an id gives the file, and {@code /cm:} before each segment of the
 * id gives a path that finds the same node.
 * <p>
 * At start the storage folder holds the seeded documents (the files under {@code standin/alfresco} of the classpath,
 * laid out as below the storage folder, in the classes folder of the program): they are copied in on the first use
 * of the folder.
 */
public class AlfrescoApi {

	private static final Pattern PREFIX = Pattern.compile("^[A-Za-z][A-Za-z0-9_.-]*:");

	private static final Pattern ISO9075 = Pattern.compile("_x([0-9A-Fa-f]{4})_");

	/** Classpath folder of the seeded documents. */
	private static final String SEED = "/standin/alfresco";

	/** Storage folders that hold the seeded documents. */
	private static final Set<Path> SEEDED = ConcurrentHashMap.newKeySet();

	private final String site;

	/**
	 * API of one site.
	 *
	 * @param site short name of the site, e.g. {@code comaco}
	 */
	public AlfrescoApi(String site) {
		this.site = site;
	}

	public String getSite() {
		return this.site;
	}

	/**
	 * Uploads a new document into a folder, making the missing folders.
	 *
	 * @param xPath folder path (relative to the site's document library unless it starts with {@code /})
	 * @param doc   the document: its name and its content file
	 * @return the same document with its id set
	 * @throws ExceptionWebscript when the name or content is missing, a document of that name exists already, or the
	 *                            file cannot be written
	 */
	public DocumentoAlfresco uploadNewDocument(String xPath, DocumentoAlfresco doc) throws ExceptionWebscript {
		if (doc == null || doc.getNombre() == null || doc.getNombre().trim().isEmpty()) {
			throw new ExceptionWebscript("El documento no tiene nombre");
		}
		Path folder = resolve(xPath);
		Path target = folder.resolve(segment(doc.getNombre()));
		if (Files.exists(target)) {
			throw new ExceptionWebscript("Ya existe un documento con el nombre " + doc.getNombre() + " en " + xPath);
		}
		try {
			Files.createDirectories(folder);
		} catch (IOException e) {
			throw new ExceptionWebscript("No se pudo crear la carpeta " + xPath, e);
		}
		write(doc, target);
		return doc;
	}

	/**
	 * Replaces the content of an existing document.
	 *
	 * @param doc a document found in the repository (its id set), with the new content file
	 * @return the same document
	 * @throws ExceptionWebscript when the document does not exist or the file cannot be written
	 */
	public DocumentoAlfresco uploadUpdateDocument(DocumentoAlfresco doc) throws ExceptionWebscript {
		if (doc == null || doc.getId() == null) {
			throw new ExceptionWebscript("El documento no existe en el repositorio");
		}
		Path target = fileOfId(doc.getId());
		if (!Files.isRegularFile(target)) {
			throw new ExceptionWebscript("El documento " + doc.getId() + " no existe en el repositorio");
		}
		write(doc, target);
		return doc;
	}

	/**
	 * Looks a document or folder up.
	 *
	 * @param xPath its path
	 * @return the node, or null when nothing is at that path
	 * @throws ExceptionWebscript when the path is empty or not valid
	 */
	public DocumentoAlfresco findOneByXPathLocation(String xPath) throws ExceptionWebscript {
		Path file = resolve(xPath);
		return Files.exists(file) ? node(file) : null;
	}

	/**
	 * Lists the documents of a folder, by name.
	 *
	 * @param xPath the folder's path
	 * @return its documents (not its sub-folders nor hidden files); empty when the folder does not exist or the path is not valid
	 */
	public List<DocumentoAlfresco> findListByXPathLocation(String xPath) {
		List<DocumentoAlfresco> list = new ArrayList<>();
		Path folder;
		try {
			folder = resolve(xPath);
		} catch (ExceptionWebscript e) {
			return list;
		}
		if (!Files.isDirectory(folder)) {
			return list;
		}
		List<Path> files = new ArrayList<>();
		try (DirectoryStream<Path> children = Files.newDirectoryStream(folder)) {
			for (Path child : children) {
				if (Files.isRegularFile(child) && !child.getFileName().toString().startsWith(".")) {
					files.add(child);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se pudo leer la carpeta " + xPath, e);
		}
		Collections.sort(files, Comparator.comparing(p -> p.getFileName().toString()));
		for (Path file : files) {
			list.add(node(file));
		}
		return list;
	}

	/**
	 * Reads a document's content.
	 *
	 * @param xPath the document's path
	 * @return its content, or null when no document is at that path
	 * @throws ExceptionWebscript when the path is not valid or the file cannot be read
	 */
	public InputStream downloadDocumentByXPathLocation(String xPath) throws ExceptionWebscript {
		Path file = resolve(xPath);
		if (!Files.isRegularFile(file)) {
			return null;
		}
		try {
			return new ByteArrayInputStream(Files.readAllBytes(file));
		} catch (IOException e) {
			throw new ExceptionWebscript("No se pudo leer el documento " + xPath, e);
		}
	}

	/** Storage folder of the repository. */
	private Path root() {
		String dir = ApiProperties.getProperty("api.storage.dir", this.site);
		if (dir == null || dir.trim().isEmpty()) {
			dir = System.getProperty("java.io.tmpdir") + File.separator + "alfresco-standin";
		}
		Path root = Paths.get(dir).toAbsolutePath().normalize();
		if (!SEEDED.contains(root)) {
			seed(root);
		}
		return root;
	}

	/** Copies the seeded documents into a storage folder, over their copies of an earlier run. */
	private static synchronized void seed(Path root) {
		URL url = AlfrescoApi.class.getResource(SEED);
		if (url == null || !"file".equals(url.getProtocol()) || SEEDED.contains(root)) {
			return;
		}
		try (Stream<Path> files = Files.walk(Paths.get(url.toURI()))) {
			Path from = Paths.get(url.toURI());
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Path target = root.resolve(from.relativize(file).toString());
				Files.createDirectories(target.getParent());
				Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("No se pudo preparar el repositorio en " + root, e);
		}
		SEEDED.add(root);
	}

	/** File or folder that a path names. */
	private Path resolve(String xPath) throws ExceptionWebscript {
		if (xPath == null || xPath.trim().isEmpty()) {
			throw new ExceptionWebscript("La ruta del documento esta vacia");
		}
		String path = xPath.trim();
		if (!path.startsWith("/")) {
			String base = ApiProperties.getProperty("api.doclocation.base", this.site);
			path = (base == null ? "" : base) + "/" + path;
		}
		Path file = root();
		for (String part : path.split("/")) {
			if (!part.trim().isEmpty() && !".".equals(part)) {
				file = file.resolve(segment(part));
			}
		}
		return file;
	}

	/** File name of one path segment: namespace prefix dropped, ISO 9075 escapes decoded. */
	private static String segment(String part) throws ExceptionWebscript {
		String name = PREFIX.matcher(part.trim()).replaceFirst("");
		Matcher escape = ISO9075.matcher(name);
		StringBuffer decoded = new StringBuffer();
		while (escape.find()) {
			char c = (char) Integer.parseInt(escape.group(1), 16);
			escape.appendReplacement(decoded, Matcher.quoteReplacement(String.valueOf(c)));
		}
		escape.appendTail(decoded);
		name = decoded.toString();
		if (name.isEmpty() || "..".equals(name) || ".".equals(name) || name.indexOf('/') >= 0
				|| name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
			throw new ExceptionWebscript("Ruta no valida: " + part);
		}
		return name;
	}

	/** File of a document id. */
	private Path fileOfId(String id) throws ExceptionWebscript {
		Path root = root();
		Path file = root.resolve(id).normalize();
		if (!file.startsWith(root) || file.equals(root)) {
			throw new ExceptionWebscript("Identificador no valido: " + id);
		}
		return file;
	}

	/** Node handed out for a stored file or folder. */
	private DocumentoAlfresco node(Path file) {
		String name = file.getFileName().toString();
		DocumentoAlfresco doc = new DocumentoAlfresco(name, null);
		doc.setId(root().relativize(file).toString().replace(File.separatorChar, '/'));
		return doc;
	}

	/** Copies the document's content file to its place and sets its id. */
	private void write(DocumentoAlfresco doc, Path target) throws ExceptionWebscript {
		File content = doc.getFile();
		if (content == null || !content.isFile()) {
			throw new ExceptionWebscript("El documento " + doc.getNombre() + " no tiene contenido");
		}
		try {
			Path part = Files.createTempFile(target.getParent(), ".upload", ".part");
			try {
				Files.copy(content.toPath(), part, StandardCopyOption.REPLACE_EXISTING);
				Files.move(part, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} finally {
				Files.deleteIfExists(part);
			}
		} catch (IOException e) {
			throw new ExceptionWebscript("No se pudo guardar el documento " + doc.getNombre(), e);
		}
		doc.setId(root().relativize(target).toString().replace(File.separatorChar, '/'));
	}
}
