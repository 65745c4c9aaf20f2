package com.fp.frontend.controller.pgeneral.gene;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.product.ModuleController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.gene.TgeneBalanceGroup;
import com.fp.persistence.pgeneral.gene.TgeneBalanceType;
import com.fp.persistence.pgeneral.product.TgeneModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class BalanceTypeController extends AbstractController<TgeneBalanceType> {

	private List<TgeneModule> lmodule;
	private List<TgeneBalanceGroup> lbalancegroup;

	public BalanceTypeController() throws Exception {
		super(TgeneBalanceType.class);
	}

	@PostConstruct
	private void postconstruct() {
		this.init();
		super.startQuery();
	}

	private void init() {
		try {
			// Numero de registros por pagina
			this.recperpage = 15;
			// Esto debe inicializarse siempre
			this.lrecord = new ArrayList<TgeneBalanceType>();
			// Se define el alias (de cada clase) usado para la paginacion
			this.beanalias = "BALANCETYPE";
			// Se inicializa todas las list que se usan para cargar los componentes de tipo select
			this.lmodule = ModuleController.find();
			this.lbalancegroup = BalanceGroupController.find();

		} catch (final Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	public List<TgeneModule> getLmodule() {
		return this.lmodule;
	}

	public List<TgeneBalanceGroup> getLbalancegroup() {
		return this.lbalancegroup;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void querydatabase() {
		try {
			// Se construye el Request
			final Request request = this.callerhelper.getRequest();

			// Se indica los default Query para la tabla
			final DtoQuery dto = super.getDtoQuery(true);
			dto.setOrderby("t.pk.balancetype");

			final HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(this.beanalias, dto);
			// Se define al request las tablas/querys
			request.setQueryTables(mtables);

			// Se ejecuta el comando para obtener los datos de la tabla/s
			final Response resp = this.callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0") != 0) {
				this.lrecord = new ArrayList<TgeneBalanceType>();
				MessageHelper.setMessageError(resp);
			} else {
				// Aca es donde obtengo la lista del response
				this.lrecord = (List<TgeneBalanceType>) resp.get(this.beanalias);
				super.postQuery(this.lrecord);
			}
		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			final Request request = this.callerhelper.getRequest();
			// Se indica los default para Save
			final DtoSave dtosave = super.getDtoSave();
			// Si no hay cambios retorno
			if (!dtosave.pendingProcess()) {
				return;
			}
			final HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(this.beanalias, dtosave);
			request.setSaveTables(msave);
			// Ejecuto en servidor
			final Response resp = this.callerhelper.executeSave(request);
			// Si el codigo de respuesta es diferente de cero significa que acabo con error
			if (resp.getResponseCode().compareTo("0") == 0) {
				this.postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			} else {
				MessageHelper.setMessageError(resp);
			}

		} catch (final Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, this.beanalias);
	}

}
