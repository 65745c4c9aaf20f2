package com.fp.frontend.controller;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.security.LoginController;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;

import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

/**
 * Clase base de los controladores de las paginas. Mantiene el registro del formulario (record), la lista de la
 * tabla (lrecord), los filtros de la consulta y los registros nuevos, modificados y eliminados que se envian a
 * grabar.
 *
 * @param <T> entidad que maneja el controlador
 */
public abstract class AbstractController<T extends AbstractDataTransport> implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Fecha de fin de vigencia de los registros historicos vigentes. */
	private static final String DATETO = "2999-12-31";

	/** Parametros de la pagina que no son parametros de la tarea BPM. */
	private static final List<String> PAGE_PARAMETERS = java.util.Arrays.asList("m", "t", "v", "autoquery", "tid",
			"TID", "kind", "s", "tabDiary", "filterTaskName", "javax.faces.ViewState");

	protected Class<T> classType;
	protected T record;
	protected List<T> lrecord = new ArrayList<T>();
	protected String beanalias;
	protected CallerHelper callerhelper;
	protected Integer recperpage = 15;
	protected Integer page = 0;
	protected String tid;
	protected String bpmDataStatus;
	protected String bpmDataComment;
	private LoginController loginController;
	private Boolean showRow = false;
	private Map<String, String> mfilters = new HashMap<String, String>();
	private Map<String, Object> mfilelds = new HashMap<String, Object>();
	private final List<T> lupdated = new ArrayList<T>();
	private final List<T> ldeleted = new ArrayList<T>();

	/**
	 * Crea el controlador; toma los datos de la sesion del usuario cuando hay una pagina en curso.
	 * @param classType clase de la entidad
	 * @throws Exception
	 */
	public AbstractController(Class<T> classType) throws Exception {
		this.classType = classType;
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null && context.getExternalContext().getSessionMap().get("loginController") != null) {
			this.callerhelper = new CallerHelper(context);
		} else {
			this.callerhelper = new CallerHelper();
		}
	}

	/**
	 * Consulta la base de datos con los filtros del controlador y deja el resultado en lrecord o record.
	 */
	protected abstract void querydatabase();

	/**
	 * Consulta al abrir la pagina cuando la opcion del menu lo indica.
	 */
	public void startQuery() {
		try {
			if (FacesContext.getCurrentInstance() != null && this.callerhelper.isautoquery()) {
				this.query();
			}
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void query() throws Exception {
		this.page = 0;
		this.querydatabase();
	}

	public void forcedQuery() throws Exception {
		this.query();
	}

	public void next() throws Exception {
		if (this.lrecord == null || this.lrecord.size() < this.recperpage) {
			return;
		}
		this.page++;
		this.querydatabase();
	}

	public void previous() {
		if (this.page == null || this.page <= 0) {
			return;
		}
		this.page--;
		this.querydatabase();
	}

	/**
	 * Arma la consulta de la entidad del controlador con sus filtros y paginacion.
	 * @param multirecord true para una lista, false para un solo registro
	 * @return consulta
	 */
	public DtoQuery getDtoQuery(Boolean multirecord) {
		return new DtoQuery(this.classType.getName(), this.page, this.recperpage, multirecord, this.mfilters);
	}

	/**
	 * Despues de consultar: los registros vienen de la base de datos y no hay cambios pendientes.
	 * @param records registros consultados
	 */
	public void postQuery(List<T> records) {
		this.clearPending();
		if (records != null) {
			for (T item : records) {
				item.setIsnew(false);
			}
		}
	}

	public void postQuery(AbstractDataTransport bean) {
		this.clearPending();
		if (bean != null) {
			bean.setIsnew(false);
		}
	}

	/**
	 * Arma los registros a grabar: los nuevos de la lista, los modificados y los eliminados.
	 * @return registros a grabar
	 */
	public DtoSave getDtoSave() {
		return this.getDtoSave(false);
	}

	/**
	 * Arma los registros a grabar.
	 * @param isForm true cuando el registro del formulario se graba aunque no este en la lista
	 * @return registros a grabar
	 */
	public DtoSave getDtoSave(Boolean isForm) {
		DtoSave dtosave = new DtoSave();
		List<T> lnew = new ArrayList<T>();
		if (this.lrecord != null) {
			for (T item : this.lrecord) {
				if (item.isnew) {
					lnew.add(item);
				}
			}
		}
		if (Boolean.TRUE.equals(isForm) && this.record != null && this.record.isnew && !lnew.contains(this.record)) {
			lnew.add(this.record);
		}
		List<T> lmodified = new ArrayList<T>();
		for (T item : this.lupdated) {
			if (!item.isnew) {
				lmodified.add(item);
			}
		}
		dtosave.addNew(lnew);
		dtosave.addUpdated(lmodified);
		dtosave.addDeleted(this.ldeleted);
		dtosave.setIsForm(isForm);
		return dtosave;
	}

	public void postCommit(Response response) throws Exception {
		this.postCommitGeneric(response, this.beanalias);
	}

	/**
	 * Despues de grabar: los registros quedan como existentes y no hay cambios pendientes.
	 * @param response respuesta del backend
	 * @param alias alias de la tabla grabada
	 * @throws Exception
	 */
	public void postCommitGeneric(Response response, String alias) throws Exception {
		if (this.lrecord != null) {
			for (T item : this.lrecord) {
				if (item != null) {
					item.setIsnew(false);
				}
			}
		}
		if (this.record != null) {
			this.record.setIsnew(false);
		}
		this.clearPending();
	}

	/**
	 * Crea un registro nuevo en el formulario, con su clave primaria vacia.
	 * @throws Exception
	 */
	public void create() throws Exception {
		this.record = this.classType.getDeclaredConstructor().newInstance();
		this.record.setIsnew(true);
		for (Class<?> c = this.classType; c != null && c != AbstractDataTransport.class; c = c.getSuperclass()) {
			try {
				Field pk = c.getDeclaredField("pk");
				if (!pk.getType().getName().startsWith("java.")) {
					pk.setAccessible(true);
					pk.set(this.record, pk.getType().getDeclaredConstructor().newInstance());
				}
				break;
			} catch (NoSuchFieldException e) {
				// la clave puede estar en la superclase
			}
		}
	}

	/**
	 * Registra los cambios del formulario: un registro nuevo pasa a la lista, uno existente queda por actualizar.
	 * @throws Exception
	 */
	public void update() throws Exception {
		if (this.record == null) {
			return;
		}
		if (this.record.isnew) {
			this.addNew(this.record);
		} else {
			this.addUpdated(this.record);
		}
	}

	/**
	 * Elimina el registro del formulario de la lista; si existe en la base de datos se elimina al grabar.
	 * @throws Exception
	 */
	public void remove() throws Exception {
		if (this.record == null) {
			return;
		}
		this.lrecord.remove(this.record);
		this.lupdated.remove(this.record);
		if (!this.record.isnew && !this.ldeleted.contains(this.record)) {
			this.ldeleted.add(this.record);
		}
	}

	public void addNew(T bean) {
		bean.setIsnew(true);
		if (this.lrecord == null) {
			this.lrecord = new ArrayList<T>();
		}
		if (!this.lrecord.contains(bean)) {
			this.lrecord.add(bean);
		}
	}

	public void addUpdated(T bean) {
		if (!this.lupdated.contains(bean)) {
			this.lupdated.add(bean);
		}
	}

	/**
	 * Borra la lista y los cambios pendientes, el registro del formulario se mantiene.
	 */
	public void clearAll() {
		this.lrecord = new ArrayList<T>();
		this.clearPending();
	}

	private void clearPending() {
		this.lupdated.clear();
		this.ldeleted.clear();
	}

	public void save() {
		// cada pantalla define lo que graba
	}

	public void completarTarea() {
		// las pantallas de tareas BPM definen como completan la tarea
	}

	public void iniciarFlujo() {
		// las pantallas que inician un flujo BPM lo definen
	}

	/**
	 * Fija un filtro de la consulta; un valor vacio quita el filtro.
	 * @param field campo de la entidad, por ejemplo pk.personcode
	 * @param value valor, puede empezar con el operador
	 */
	public void addFilter(String field, String value) {
		if (value == null || value.isEmpty()) {
			this.mfilters.remove(field);
		} else {
			this.mfilters.put(field, value);
		}
	}

	/**
	 * Filtra los registros historicos vigentes.
	 */
	public void addFilterDateto() {
		this.mfilters.put("pk.dateto", DATETO);
	}

	public boolean existAtLeastOneFilterValue() {
		for (String value : this.mfilters.values()) {
			if (value != null && !value.trim().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public void cleanRequest(com.fp.dto.Request request) {
		request.setQueryTables(null);
		request.setSaveTables(null);
		request.modifiedData().clear();
	}

	/**
	 * Copia los parametros de la tarea BPM con la que se abrio la pagina a los filtros y fija la tarea en curso.
	 */
	public void pasteBpmScreenParameters() {
		FacesContext context = FacesContext.getCurrentInstance();
		if (context == null) {
			return;
		}
		Map<String, String> params = context.getExternalContext().getRequestParameterMap();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (!PAGE_PARAMETERS.contains(param.getKey()) && !param.getKey().contains(":")) {
				this.mfilters.put(param.getKey(), param.getValue());
			}
		}
		this.tid = params.get("tid") != null ? params.get("tid") : params.get("TID");
		Map<String, Object> session = context.getExternalContext().getSessionMap();
		if (this.tid == null && session.get("TID") != null) {
			this.tid = session.get("TID").toString();
		}
		if (!this.mfilters.containsKey("csolicitud") && session.get("CSOLICITUD") != null) {
			this.mfilters.put("csolicitud", session.get("CSOLICITUD").toString());
		}
	}

	public String getRequestParameter(String name) {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(name);
	}

	/**
	 * Envia un archivo al navegador.
	 * @param data contenido
	 * @param contentType tipo del contenido
	 * @param extension extension del archivo
	 */
	public void downloadFile(byte[] data, String contentType, String extension) {
		try {
			FacesContext context = FacesContext.getCurrentInstance();
			ExternalContext external = context.getExternalContext();
			HttpServletResponse response = (HttpServletResponse) external.getResponse();
			response.reset();
			response.setContentType(contentType);
			response.setHeader("Content-Disposition", "attachment; filename=\"file." + extension + "\"");
			response.setContentLength(data.length);
			OutputStream out = response.getOutputStream();
			out.write(data);
			out.flush();
			context.responseComplete();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public void addField(String name, Object value) {
		this.mfilelds.put(name, value);
	}

	public Object getFieldvalue(String name) {
		return this.mfilelds.get(name);
	}

	public Map<String, String> getMfilters() {
		return this.mfilters;
	}

	public void setMfilters(Map<String, String> mfilters) {
		this.mfilters = mfilters;
	}

	public Map<String, Object> getMfilelds() {
		return this.mfilelds;
	}

	public void setMfilelds(Map<String, Object> mfilelds) {
		this.mfilelds = mfilelds;
	}

	public T getRecord() {
		return this.record;
	}

	public void setRecord(T record) {
		this.record = record;
	}

	public List<T> getLrecord() {
		return this.lrecord;
	}

	public void setLrecord(List<T> lrecord) {
		this.lrecord = lrecord;
	}

	public String getBeanalias() {
		return this.beanalias;
	}

	public Integer getRecperpage() {
		return this.recperpage;
	}

	public void setRecperpage(Integer recperpage) {
		this.recperpage = recperpage;
	}

	public Boolean getShowRow() {
		return this.showRow;
	}

	public void setShowRow(Boolean showRow) {
		this.showRow = showRow;
	}

	public String getBpmDataStatus() {
		return this.bpmDataStatus;
	}

	public void setBpmDataStatus(String bpmDataStatus) {
		this.bpmDataStatus = bpmDataStatus;
	}

	public String getBpmDataComment() {
		return this.bpmDataComment;
	}

	public void setBpmDataComment(String bpmDataComment) {
		this.bpmDataComment = bpmDataComment;
	}

	/**
	 * Controlador de la sesion del usuario.
	 * @return controlador de la sesion
	 */
	public LoginController getLoginController() {
		FacesContext context = FacesContext.getCurrentInstance();
		if (this.loginController == null && context != null) {
			this.loginController = (LoginController) context.getExternalContext().getSessionMap()
					.get("loginController");
		}
		return this.loginController;
	}

	public void setLoginController(LoginController loginController) {
		this.loginController = loginController;
	}
}
