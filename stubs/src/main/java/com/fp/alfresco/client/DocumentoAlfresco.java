package com.fp.alfresco.client;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for the Alfresco client library's document: a node of the repository (a document or a folder) as
 * {@link AlfrescoApi} hands it out, or a new document to upload with its content in a local file.
 * <p>
 * The id is the node's path below the stand-in's storage folder ({@code /} separated, namespace prefixes dropped,
 * e.g. {@code company_home/sites/comaco/documentLibrary/Solicitudes/A-2024/x.pdf}); it is null until the node
 * exists in the repository.
 */
public class DocumentoAlfresco implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String nombre;

	/** Title of a new document (the callers pass the file name). */
	private final String titulo;

	/** Login of the user who uploads a new document. */
	private final String autor;

	private File file;

	/**
	 * A new document.
	 *
	 * @param titulo title of the document (the callers pass its file name)
	 * @param autor  login of the user who uploads it
	 */
	public DocumentoAlfresco(String titulo, String autor) {
		this.titulo = titulo;
		this.autor = autor;
		this.nombre = titulo;
	}

	public String getId() {
		return this.id;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return this.nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/** Local file with the content to upload. */
	public void setFile(File file) {
		this.file = file;
	}

	File getFile() {
		return this.file;
	}

	@Override
	public String toString() {
		return "DocumentoAlfresco[id=" + this.id + ", nombre=" + this.nombre + ", titulo=" + this.titulo + ", autor="
				+ this.autor + "]";
	}
}
