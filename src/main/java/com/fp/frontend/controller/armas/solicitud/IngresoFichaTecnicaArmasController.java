package com.fp.frontend.controller.armas.solicitud;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Fichas tecnicas de las armas de una solicitud (TarmArmaPruebas): resultado de las pruebas del arma y los
 * archivos de la ficha, la fotografia y la impronta.
 */
@ManagedBean
@ViewScoped
public class IngresoFichaTecnicaArmasController extends AbstractController<TarmArmaPruebas> {

	private static final long serialVersionUID = 1L;

	public IngresoFichaTecnicaArmasController() throws Exception {
		super(TarmArmaPruebas.class);
	}

	@PostConstruct
	private void postconstruct() {
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage = 15;
			lrecord = new ArrayList<TarmArmaPruebas>();
			beanalias = "INGRESOFICHASFALTANTES";
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk");
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			Request request = callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmArmaPruebas>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmArmaPruebas>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			DtoSave dtosave = super.getDtoSave();
			dtosave.setReturnpk(true);
			if (!dtosave.pendingProcess()) {
				return;
			}
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
			Request request = callerhelper.getRequest();
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if (resp.getResponseCode().compareTo("0") == 0) {
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	/**
	 * Fichas tecnicas de la solicitud; el controlador queda con ellas en lrecord.
	 * @param csolicitud codigo de la solicitud
	 * @return fichas (vacia si no hay)
	 */
	public List<TarmArmaPruebas> findPorSolicitud(String csolicitud) {
		lrecord = new ArrayList<TarmArmaPruebas>();
		if (csolicitud == null) {
			return lrecord;
		}
		recperpage = 300;
		addFilter("csolicitud", csolicitud);
		querydatabase();
		if (lrecord == null) {
			lrecord = new ArrayList<TarmArmaPruebas>();
		}
		return lrecord;
	}

	/******************** COMANDOS ESTATICOS *********************/

	/**
	 * Ficha tecnica por su codigo (pk).
	 * @param cprueba codigo de la ficha
	 * @return ficha o null
	 */
	public static TarmArmaPruebas findByPk(String cprueba) {
		try {
			if (cprueba == null) {
				return null;
			}
			IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk", cprueba);
			cc.querydatabase();
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	/**
	 * Fichas tecnicas de la solicitud.
	 * @param csolicitud codigo de la solicitud
	 * @return fichas (vacia si no hay)
	 */
	public static List<TarmArmaPruebas> buscarFichasPorSolicitud(String csolicitud) {
		try {
			IngresoFichaTecnicaArmasController cc = new IngresoFichaTecnicaArmasController();
			cc.init();
			return cc.findPorSolicitud(csolicitud);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return new ArrayList<TarmArmaPruebas>();
		}
	}
}
