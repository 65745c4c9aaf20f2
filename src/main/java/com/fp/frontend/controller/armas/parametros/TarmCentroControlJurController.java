/*
 * Lets a user assign provinces as jurisdictions of the control centre currently selected in the
 * injected CentroControlArmasController, and shows them as a PrimeFaces tree. loadEdit filters the
 * query by the centre's key, loads the province list and builds the tree, which createTree
 * rebuilds from lrecord. displaySelectedSingle prepares a new record for that centre, and
 * setProvincia checks it against existing jurisdictions, queues it and redraws the tree.
 * deleteNode queues removal of a leaf's record. Nothing reaches the database until save sends
 * every queued change in one request keyed by beanalias.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.param.TarmCentroControlJur;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.DefaultTreeNode;
import org.primefaces.model.TreeNode;

@ManagedBean
@ViewScoped
public class TarmCentroControlJurController extends AbstractController<TarmCentroControlJur>{

	private static final long serialVersionUID = 1L;

	/**
	 * root is replaced on each createTree call; selectedNode is set by the view and read by
	 * displaySelectedSingle and deleteNode.
	 */
	private TreeNode root;
    private TreeNode selectedNode;
	
	/**
	 * Code and description filters passed to ProvinceController.findxDescripcion when lprovinces
	 * is first loaded.
	 */
	private String codigoProvincia;
	private String descripcionProvincia;
	/**
	 * Cached province list, used for the selection list and by createTree to turn province codes
	 * into names.
	 */
	private List<TgeneProvince> lprovinces;

	private TarmCentroControl tarmCentroControl;

    /**
     * Supplies the centre record whose key filters the query and becomes ccentrocontrol on new
     * records, and whose modifiedData gives the tree's labels.
     */
    @ManagedProperty("#{centroControlArmasController}")
	private CentroControlArmasController centroControlArmasController;

	public TarmCentroControlJurController() throws Exception {
		super(TarmCentroControlJur.class);
	}

	@PostConstruct
	private void postconstruct() { 
		// init must run before startQuery so the page size and beanalias are set when the first
		// query is built.
		init();
		super.startQuery();
	}

	private void init() {
		try {
			recperpage=10;
			lrecord=new ArrayList<TarmCentroControlJur>();
			// beanalias keys the query map, the save map and the lookup in the response, so all
			// three must use the same value.
			beanalias="TARMCENTROCONTROLJURIS";
			tarmCentroControl=new TarmCentroControl();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void querydatabase() {
		try {
			Request request = callerhelper.getRequest();
			
			DtoQuery dto = super.getDtoQuery(true);

			// Fills the desprovincia value of each row with the province description matching the
			// row's country and province codes.
			SubQuery sprovincia = new SubQuery("TgeneProvince", "description", "desprovincia","i.pk.countrycode = t.countrycode and i.pk.provincecode= t.provincecode");
			dto.addSubQuery(sprovincia);
			
			HashMap<String, DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any response code other than "0" is an error; lrecord is emptied, so a tree built
			// afterwards has no jurisdiction leaves.
			if (resp.getResponseCode().compareTo("0") != 0) {
				lrecord = new ArrayList<TarmCentroControlJur>();
				MessageHelper.setMessageError(resp);
			} else {
				lrecord = (List<TarmCentroControlJur>) resp.get(beanalias);
				super.postQuery(lrecord);
			}
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try {
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Asks for generated keys back; when nothing is pending, the method returns without
			// sending a request or showing a message.
			dtosave.setReturnpk(true);
			if (!dtosave.pendingProcess())
				return;
			HashMap<String, DtoSave> msave = new HashMap<String, DtoSave>();
			msave.put(beanalias, dtosave);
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
	
	public void loadEdit(){
		centroControlArmasController.getRecord();
		
		// listarProvincias must run before createTree, because createTree resolves each
		// jurisdiction's name from lprovinces.
		clearAll();
		
		listarProvincias();
		
		root = null;		
		// The ccentrocontrol filter stays in the filter map, so later queries on this bean are
		// limited to the same centre.
		getMfilters().put("ccentrocontrol", centroControlArmasController.getRecord().getPk());
		querydatabase();
		root=createTree();
	}
	
	public void displaySelectedSingle() throws Exception {	
		if (selectedNode != null) {
			super.create();
			// Country is fixed to "EC", the same country listarProvincias uses to load provinces.
			record.setCountrycode("EC");
		    record.setCcentrocontrol(centroControlArmasController.getRecord().getPk());			
			listarProvincias();
		}
		
    } 
	
	public void deleteNode() throws Exception{
		
		// The label nodes built by createTree carry records with no ccentrocontrol, so only
		// jurisdiction leaves pass this check and labels give the error.
		record=(TarmCentroControlJur) selectedNode.getData();
		if(record.getCcentrocontrol()!=null && record.getCcentrocontrol().trim().length()!=0){			
			// Clears the display name that createTree set before the record is queued for removal.
			record.setProvincianombre(null);
			super.remove();
			// Detaching the node updates the shown tree at once without a new query or a rebuild.
			selectedNode.getChildren().clear();
	        selectedNode.getParent().getChildren().remove(selectedNode);
	        selectedNode.setParent(null);
	        selectedNode=null;
		}else{
			 MessageHelper.setMessageError("NO SE PUEDE ELIMINAR EL NODO");
		}
	}

	/**
	 * Tree shape is root, then a node labelled with desinstitucion, then one labelled with
	 * desnombreinstitucion, then one leaf per record in lrecord. For example, two jurisdictions
	 * give two leaves under the third node. Both label values must be present in the parent
	 * record's modifiedData.
	 */
	public TreeNode createTree() {
		TarmCentroControlJur cabecera=new TarmCentroControlJur();
		cabecera.setProvincianombre(centroControlArmasController.getRecord().getModifiedData().get("desinstitucion").toString());
		
		TarmCentroControlJur reg1=new TarmCentroControlJur();
		reg1.setProvincianombre(centroControlArmasController.getRecord().getModifiedData().get("desinstitucion").toString());
		
		TarmCentroControlJur reg2=new TarmCentroControlJur();
		reg2.setProvincianombre(centroControlArmasController.getRecord().getModifiedData().get("desnombreinstitucion").toString());
		
		
		TreeNode root = new DefaultTreeNode(cabecera,null); //root, children need to be TreeNode or create them then add them
				
		TreeNode nombreCentro = new DefaultTreeNode(cabecera,root);
		TreeNode Default2 = new DefaultTreeNode(reg2,nombreCentro);
		
		if (this.lrecord!=null && this.lrecord.size()>0) {
			for (TarmCentroControlJur jurisdiccion : lrecord) {
				jurisdiccion.setProvincianombre(nombreProvincia(lprovinces,jurisdiccion.getProvincecode()));
				new DefaultTreeNode(jurisdiccion,Default2);
			}
		}				
		return root;
	}
	
	/**
	 * Linear search by province code; the first match wins, and an empty string is returned when
	 * no province matches.
	 */
	public String nombreProvincia(List<TgeneProvince> list, String codigo) {
	    for (TgeneProvince item : list) {
	        if (item.getPk().getProvincecode().equals(codigo)) {
	            return item.getDescription();
	        }
	    }
	    return "";
	}
	
	
	public void setProvincia(TgeneProvince province) throws Exception {
		System.out.println(province.getDescription());
		//validaciones
		List<TarmCentroControlJur> listaJurisdicciones=find();
		if (listaJurisdicciones!=null && listaJurisdicciones.size()>0) {
			for (TarmCentroControlJur item : listaJurisdicciones) {
				if (item.getProvincecode().equals(province.getPk().getProvincecode())) {
					MessageHelper.setMessageError("LA JURISDICCIÓN YA PERTENECE A UN CENTRO DE CONTROL DE ARMAS");
					return;
				}
			}
		}
		// Second check covers records added in this view but not yet saved, which the database
		// query does not return.
		if (this.lrecord!=null && this.lrecord.size()>0) {
			for (TarmCentroControlJur item : lrecord) {
				if (item.getProvincecode().equals(province.getPk().getProvincecode())) {
					MessageHelper.setMessageError("LA JURISDICCIÓN YA PERTENECE A UN CENTRO DE CONTROL DE ARMAS");
					return;
				}
			}
		}
		// Adding the record to lrecord makes it appear as a leaf on the rebuilt tree and makes the
		// check above reject the same province again before saving.
		record.setProvincecode(province.getPk().getProvincecode());
		super.addNew(record);
		this.getLrecord().add(record);
		
		root = createTree();
		super.update();
	}
	
	public void listarProvincias() {		
		// Loads only when the list is null or empty, so later changes to the code or description
		// filters do not reload it.
		if (lprovinces == null || lprovinces.size() == 0) {			
			lprovinces = ProvinceController.findxDescripcion("EC", codigoProvincia, descripcionProvincia);
		}
	}
	
	/**
	 * Returns null, not an empty list, when no rows come back or the query throws; errors are
	 * reported through MessageHelper.
	 */
	public static List<TarmCentroControlJur> find() {
		try {
			TarmCentroControlJurController cc = new TarmCentroControlJurController();
			cc.init();
			cc.recperpage=300;			
			cc.querydatabase();
			if(cc.lrecord==null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord;
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	
	
	
	/**
	 * Returns the first jurisdiction found for the province, or null when there is none or the
	 * query fails.
	 */
	public static TarmCentroControlJur findxProvincia(String provincecode) {
		try {
			TarmCentroControlJurController cc = new TarmCentroControlJurController();
			cc.init();			
			cc.addFilter("provincecode", provincecode);
			cc.recperpage=300;			
			cc.querydatabase();
			if(cc.lrecord==null || cc.lrecord.isEmpty()) return null;
			return cc.lrecord.get(0);
		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}
	}

	public TreeNode getRoot() {
		return root;
	}

	public void setRoot(TreeNode root) {
		this.root = root;
	}

	public TreeNode getSelectedNode() {
		return selectedNode;
	}

	public void setSelectedNode(TreeNode selectedNode) {
		this.selectedNode = selectedNode;
	}

	public CentroControlArmasController getCentroControlArmasController() {
		return centroControlArmasController;
	}

	public void setCentroControlArmasController(CentroControlArmasController centroControlArmasController) {
		this.centroControlArmasController = centroControlArmasController;
	}

	public List<TgeneProvince> getLprovinces() {
		return lprovinces;
	}

	public void setLprovinces(List<TgeneProvince> lprovinces) {
		this.lprovinces = lprovinces;
	}

	public String getCodigoProvincia() {
		return codigoProvincia;
	}

	public void setCodigoProvincia(String codigoProvincia) {
		this.codigoProvincia = codigoProvincia;
	}

	public String getDescripcionProvincia() {
		return descripcionProvincia;
	}

	public void setDescripcionProvincia(String descripcionProvincia) {
		this.descripcionProvincia = descripcionProvincia;
	}

	public TarmCentroControl getTarmCentroControl() {
		return tarmCentroControl;
	}

	public void setTarmCentroControl(TarmCentroControl tarmCentroControl) {
		this.tarmCentroControl = tarmCentroControl;
	}	

}
