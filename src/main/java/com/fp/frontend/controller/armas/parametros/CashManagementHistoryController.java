/*
 * Lists cash management history rows for a date range and offers static lookups that other code
 * can call without a view. Each query path builds a DtoQuery under beanalias and may add an
 * inclusive, day-level filter on datefrom. It also joins in the user's person name through a
 * subquery and runs the query through callerhelper. It then adds a cleaned path plus separate time
 * and date strings to each row's modified data before postQuery. The static finders build a fresh
 * controller, call init themselves, adjust paging, order or filters, and read lrecord directly.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.fun.TarmCashManagementHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class CashManagementHistoryController extends AbstractController<TarmCashManagementHistory> {

	
	/**
	 * Inclusive range bounds from the page. Both must be set for any date filter to apply; a null
	 * in either runs the query with no date limit.
	 */
	private Date fechainicial;
	private Date fechafinal;
	/**
	 * Order clause used by querydatabase; findUltimoReporteGenerado switches it to descending so
	 * the newest row comes first.
	 */
	private String ordenConsulta = "t.datefrom";
	
	public CashManagementHistoryController() throws Exception {
		super(TarmCashManagementHistory.class);
		
	}

	@PostConstruct
	private void postconstruct()
	{
		init();
		// Skips the first query unless both dates already hold values, which leaves lrecord as the
		// empty list from init.
		if(fechainicial != null && fechafinal != null){
			super.startQuery();
		}
	}

	private void init()
	{
		try
		{
			recperpage = 15; 
			lrecord = new ArrayList<>();
			beanalias = "CASHMANAGEMENTHISTORY";
		}
		catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	@Override
	protected void querydatabase() {
		try
		{
			DtoQuery dto=super.getDtoQuery(true);
			if(fechainicial != null && fechafinal != null){
				// When start is after end, an info message is shown and the list is emptied
				// without calling the backend. Equal dates pass and select a single day.
				if (fechainicial.getTime() > fechafinal.getTime()){
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
					lrecord = new ArrayList<TarmCashManagementHistory>();
					return;
				}
				
				Filter filtroFecha = new Filter();
				// Both bounds are formatted to the day only, so their time part is dropped, and
				// trunc strips the time from datefrom. A row stamped late on fechafinal's day is
				// therefore still included.
				SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
				filtroFecha.setSql("trunc(t.datefrom)>=TO_DATE('" + formato.format(fechainicial)+"','yyyy-MM-dd')"+
						" and "
						+"trunc(t.datefrom)<=TO_DATE('"+formato.format(fechafinal)+"','yyyy-MM-dd')");
				dto.addFiltro(filtroFecha);
			}
			
			dto.setOrderby(ordenConsulta);
			
			// Adds a personname column from the person detail whose code is the highest personcode
			// among the user detail rows for t.usercode, with both sides limited to the same fixed
			// dateto.
			SubQuery queryPersonDetail = new SubQuery("TcustPersonDetail", "name", "personname", 
					"i.pk.personcode=(Select max(o.pk.personcode) from TsafeUserDetail o where o.pk.usercode = t.usercode"
					+ " and o.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')) and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(queryPersonDetail);
			
			HashMap<String,DtoQuery> mtables=new HashMap<String,DtoQuery>();
			mtables.put(beanalias, dto);
			Request request=callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp=callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord=new ArrayList<TarmCashManagementHistory>();
				MessageHelper.setMessageError(resp);
			}else{
				lrecord=(List<TarmCashManagementHistory>) resp.get(beanalias);
				// Each row needs a non-null pathreporte and datefrom. A null throws inside this
				// loop; the catch then shows the error and lrecord keeps the raw result without
				// postQuery.
				for(TarmCashManagementHistory tmp:lrecord){
					// Removes every "cm:" occurrence from the stored path before the page uses it.
					tmp.getModifiedData().put("pathAlfresco", tmp.getPathreporte().replace("cm:", ""));
					Calendar fechaTmpCal = Calendar.getInstance();
					fechaTmpCal.setTimeInMillis(tmp.getDatefrom().getTime());
					// Zero-pads hour and minute, so hour 9 and minute 5 give "09:05".
					tmp.getModifiedData().put("hora",
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.HOUR_OF_DAY)),2,'0')+":"+
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.MINUTE)),2,'0'));
					// Calendar.MONTH counts from zero, hence the +1: month index 2 and day 7
					// produce the suffix "-03-07".
					tmp.getModifiedData().put("fecha",
							fechaTmpCal.get(Calendar.YEAR)+ "-"+ 
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.MONTH)+1),2,'0') + "-" +
									org.apache.commons.lang.StringUtils.leftPad(
											String.valueOf(fechaTmpCal.get(Calendar.DAY_OF_MONTH)),2, '0'));
				}
				super.postQuery(lrecord);
			}
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try{
				DtoSave dtosave=super.getDtoSave();
				dtosave.setReturnpk(true);
				HashMap<String,DtoSave> msave=new HashMap<String,DtoSave>();
				Request request=callerhelper.getRequest();
				msave.put(beanalias,dtosave);
				request.setSaveTables(msave);
				Response resp=callerhelper.executeSave(request);
				// postCommit runs only on code "0", before the success message; any other code
				// shows the response error instead.
				if (resp.getResponseCode().compareTo("0")==0){
					postCommit(resp);
					MessageHelper.setMessageInfo(resp);
				}
				else
					MessageHelper.setMessageError(resp);
				
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	public void update(TarmCashManagementHistory bean) throws Exception {
		// record must be set first because the inherited no-argument update works on it.
		record = bean;
		update();
	}
	
	public static TarmCashManagementHistory findUltimoReporteGenerado(){
		try
		{
			// A controller built with new gets no @PostConstruct call, so init is called by hand.
			// Its date fields stay null, so querydatabase adds no date filter.
			CashManagementHistoryController cc=new CashManagementHistoryController();
			cc.init();
			cc.recperpage = 10;
			// Descending order over at most ten rows makes element zero the latest datefrom among
			// rows that match the dateto filter. No match returns null rather than an empty list.
			cc.ordenConsulta = "t.datefrom desc";
			cc.addFilter("dateto", "2999-12-31");
			cc.querydatabase();

			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			else
				return cc.lrecord.get(0);
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
	}
	
	public static List<TarmCashManagementHistory> findReportesGeneradosVigentes(){
		try
		{
			CashManagementHistoryController cc=new CashManagementHistoryController();
			cc.init();
			// Raises the page size so up to 10000 matching rows come back in one query, ascending
			// by datefrom through the default ordenConsulta. An empty result gives null.
			cc.recperpage = 10000;
			cc.addFilter("dateto", "2999-12-31");
			cc.querydatabase();

			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			else
				return cc.lrecord;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
	}
	
	public static List<TarmCashManagementHistory> findReportesByDate(Date fechainicial,Date fechafinal){
		try
		{
			CashManagementHistoryController cc=new CashManagementHistoryController();
			cc.init();
			cc.recperpage = 10000;
			// Uses the arguments, not the instance fields. A null bound skips the date filter, and
			// a start after end yields null through the emptied list.
			cc.querydatabaseByDate(fechainicial, fechafinal);
			if (cc.lrecord==null || cc.lrecord.isEmpty())
				return null;
			else
				return cc.lrecord;
		}catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}	
	}
	
	/**
	 * Same steps as querydatabase, but the dates come in as parameters and the order is fixed
	 * ascending, so ordenConsulta has no effect here.
	 */
	protected void querydatabaseByDate(Date fechainicial,Date fechafinal)
	{
		try
		{
			DtoQuery dto=super.getDtoQuery(true);
			if(fechainicial != null && fechafinal != null){
				if (fechainicial.getTime() > fechafinal.getTime()){
					MessageHelper.setMessageInfo(MsgControlArmas.getProperty("msg_error_liqeco_fechaInicioMayorAFechaFin"));
					lrecord = new ArrayList<TarmCashManagementHistory>();
					return;
				}
				
				Filter filtroFecha = new Filter();
				SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
				filtroFecha.setSql("trunc(t.datefrom)>=TO_DATE('" + formato.format(fechainicial)+"','yyyy-MM-dd')"+
						" and "
						+"trunc(t.datefrom)<=TO_DATE('"+formato.format(fechafinal)+"','yyyy-MM-dd')");
				dto.addFiltro(filtroFecha);
			}
			
			dto.setOrderby("t.datefrom");
			
			SubQuery queryPersonDetail = new SubQuery("TcustPersonDetail", "name", "personname", 
					"i.pk.personcode=(Select max(o.pk.personcode) from TsafeUserDetail o where o.pk.usercode = t.usercode"
					+ " and o.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')) and i.pk.dateto=to_date('2999-12-31', 'YYYY-MM-DD')");
			dto.addSubQuery(queryPersonDetail);
			
			HashMap<String,DtoQuery> mtables=new HashMap<String,DtoQuery>();
			mtables.put(beanalias, dto);
			Request request=callerhelper.getRequest();
			request.setQueryTables(mtables);
			Response resp=callerhelper.executeQuery(request);
			if (resp.getResponseCode().compareTo("0")!=0){
				lrecord=new ArrayList<TarmCashManagementHistory>();
				MessageHelper.setMessageError(resp);
			}else{
				lrecord=(List<TarmCashManagementHistory>) resp.get(beanalias);
				for(TarmCashManagementHistory tmp:lrecord){
					tmp.getModifiedData().put("pathAlfresco", tmp.getPathreporte().replace("cm:", ""));
					Calendar fechaTmpCal = Calendar.getInstance();
					fechaTmpCal.setTimeInMillis(tmp.getDatefrom().getTime());
					tmp.getModifiedData().put("hora",
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.HOUR_OF_DAY)),2,'0')+":"+
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.MINUTE)),2,'0'));
					tmp.getModifiedData().put("fecha",
							fechaTmpCal.get(Calendar.YEAR)+ "-"+ 
							org.apache.commons.lang.StringUtils.leftPad(
									String.valueOf(fechaTmpCal.get(Calendar.MONTH)+1),2,'0') + "-" +
									org.apache.commons.lang.StringUtils.leftPad(
											String.valueOf(fechaTmpCal.get(Calendar.DAY_OF_MONTH)),2, '0'));
				}
				super.postQuery(lrecord);
			}
		}
		catch (Throwable e) {
			MessageHelper.setMessageError(e);
		}
	}
	public void limpiar(){
		// Resets the list and both bounds without running a query.
		lrecord = new ArrayList<TarmCashManagementHistory>();
		fechainicial = null;
		fechafinal = null;
	}

	public Date getFechainicial() {
		return fechainicial;
	}

	public void setFechainicial(Date fechainicial) {
		this.fechainicial = fechainicial;
	}

	public Date getFechafinal() {
		return fechafinal;
	}

	public void setFechafinal(Date fechafinal) {
		this.fechafinal = fechafinal;
	}
}
