package com.fp.frontend.controller.pgeneral.date;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.pgeneral.date.TgeneNotAccountingDay;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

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
public class TgeneNotAccountingDayController extends AbstractController<TgeneNotAccountingDay>{

	private static final long serialVersionUID = 1L;
	private List<TgeneCatalogDetail> lmonths;

	public TgeneNotAccountingDayController() throws Exception{
		super(TgeneNotAccountingDay.class);
	}
	
	@PostConstruct
	private void postconstruct(){
		init();
		super.startQuery();
	}
	
	private void init(){
		try {
			recperpage = 10;
			lrecord = new ArrayList<TgeneNotAccountingDay>();
			beanalias = "NONACCOUNTINGDATE";
			lmonths = CatalogDetailController.find("MONTHS");
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	@Override
	public void create()throws Exception{
		super.create();
		// Defaults the month description to the first catalog entry. This throws if the MONTHS
		// catalog is empty.
		record.setCatalogcode("MONTHS");
		((TgeneNotAccountingDay)record).modifiedData.put("monthdesc",lmonths.get(0).getDescription());
	}

	public List<TgeneCatalogDetail> getLmonths() {
		return lmonths;
	}

	@Override
	protected void querydatabase() {
		try{
			Request request = callerhelper.getRequest();
			DtoQuery dto = super.getDtoQuery(true);
			// The subquery fills the transient "monthdesc" field from the catalog row whose code
			// and key match the record's month.
			dto.setOrderby("t.pk.catalog, t.pk.day");
			SubQuery subquery = new SubQuery("TgeneCatalogDetail","description","monthdesc","i.pk.catalogcode = t.catalogcode and i.pk.catalog = t.pk.catalog");
			dto.addSubQuery(subquery);
			HashMap<String,DtoQuery> mtables = new HashMap<String, DtoQuery>();
			mtables.put(beanalias, dto);
			request.setQueryTables(mtables);
			Response resp = callerhelper.executeQuery(request);
			// Any code other than "0" clears the list so rows from an earlier query are not shown.
			if(resp.getResponseCode().compareTo("0")!=0){
				lrecord = new ArrayList<TgeneNotAccountingDay>();
				MessageHelper.setMessageError(resp);
			}else{
				lrecord = (List<TgeneNotAccountingDay>)resp.get(beanalias);
				super.postQuery(lrecord);
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}
	}

	@Override
	public void save() {
		try{
			Request request = callerhelper.getRequest();
			DtoSave dtosave = super.getDtoSave();
			// Nothing to send when there are no pending changes.
			if(!dtosave.pendingProcess()){
				return;
			}
			HashMap<String,DtoSave> msave = new HashMap<String,DtoSave>();
			msave.put(beanalias, dtosave);
			request.setSaveTables(msave);
			Response resp = callerhelper.executeSave(request);
			if(resp.getResponseCode().compareTo("0")==0){
				postCommit(resp);
				MessageHelper.setMessageInfo(resp);
			}else{
				MessageHelper.setMessageError(resp);
			}
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
		}	
	}
	
	@Override
	public void postCommit(Response response) throws Exception {
		super.postCommitGeneric(response, beanalias);
	}

	public void refreshMonth(){
		// If no catalog month matches, the existing description is left as it was.
		for(TgeneCatalogDetail catdet : lmonths){
			if(catdet.getPk().getCatalog().compareTo(record.getPk().getCatalog())==0){
				((TgeneNotAccountingDay)record).modifiedData.put("monthdesc",catdet.getDescription());
				break;
			}
		}
	}
	
	/**
	 * Returns the date that lies the given number of working days before the given date. The start
	 * date itself is never counted. Saturdays, Sundays and days listed in this table are skipped.
	 * If the count is 0 or less, the date comes back unchanged. Any error returns null.
	 */
	public static Date diasLaborablesPreviosAUnaFecha(Date fecha, int NDiasLaborablesPrevios){
		try{
			TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
			Calendar fechaCalendar = Calendar.getInstance();
			fechaCalendar.setTime(fecha);
	
			int numDiasEncontrados = 0;
			while(numDiasEncontrados < NDiasLaborablesPrevios){
				fechaCalendar.add(Calendar.DAY_OF_MONTH, -1);
				if(fechaCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && 
					fechaCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
					cc.init();
					cc.recperpage = 300;
					// Calendar.MONTH is 0-based and catalog keys are two digits, so March (2)
					// becomes "03".
					String codigoMes = String.valueOf(fechaCalendar.get(Calendar.MONTH) + 1);					
					codigoMes = ((codigoMes.length() == 1) ? ("0" + codigoMes) : codigoMes);
					Integer dia = fechaCalendar.get(Calendar.DAY_OF_MONTH);
					// Each weekday checked costs one database query. Weekends are skipped without
					// querying.
					TgeneNotAccountingDay diaNoLaborable = findByCatalogDay(codigoMes, dia);
					if(diaNoLaborable == null){
						numDiasEncontrados++;
					 }
				}else{
					continue;
				}
			}
			return fechaCalendar.getTime();
		}catch(Throwable e){
			e.printStackTrace();							
			return null;
		}
	}
	
	/**
	 * This mirrors the backward search but steps forward. Any error returns null.
	 */
	public static Date diasLaborablesPosterioresAUnaFecha(Date fecha, int NDiasLaborablesPosteriores){
		try{
			TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
			Calendar fechaCalendar = Calendar.getInstance();
			fechaCalendar.setTime(fecha);
	
			int numDiasEncontrados = 0;
			while(numDiasEncontrados < NDiasLaborablesPosteriores){
				fechaCalendar.add(Calendar.DAY_OF_MONTH, +1);
				if(fechaCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && 
					fechaCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
					cc.init();
					cc.recperpage = 300;
					String codigoMes = String.valueOf(fechaCalendar.get(Calendar.MONTH) + 1);					
					codigoMes = ((codigoMes.length() == 1) ? ("0" + codigoMes) : codigoMes);
					Integer dia = fechaCalendar.get(Calendar.DAY_OF_MONTH);
					TgeneNotAccountingDay diaNoLaborable = findByCatalogDay(codigoMes, dia);
					if(diaNoLaborable == null){
						numDiasEncontrados++;
					 }
				}else{
					continue;
				}
			}
			return fechaCalendar.getTime();
	
		}catch(Throwable e){
			e.printStackTrace();							
			return null;
		}		
	}
	
	/**
	 * Returns the first row for this month code and day, or null if there is none. A failed query
	 * also yields null, so callers count that day as a working day.
	 */
	public static TgeneNotAccountingDay findByCatalogDay(String codigoMes,Integer dia){
		try{
			TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.catalog", codigoMes);
			cc.addFilter("pk.day", dia.toString());
			cc.querydatabase();
			if(cc.lrecord.size() <= 0 )
				return null;
			return cc.lrecord.get(0);
			
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return null;
		}
	}
	public static Boolean findDay(Integer codigoMes,Integer dia){
		try{
			TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
			cc.init();
			cc.recperpage = 300;
			// Pads the month number to the catalog's two-digit form, e.g. 3 becomes "03".
			cc.addFilter("pk.catalog", String.format("%02d", codigoMes));
			cc.addFilter("pk.day", dia.toString());
			cc.querydatabase();
			if(cc.lrecord.size() > 0 )
				return true;
			return false;
			
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return null;
		}
		
	}
	/**
	 * Rolls forward one day at a time until a date is neither a weekend nor listed here. For
	 * example, a Saturday becomes the following Monday if that Monday is not listed.
	 */
	public static Date isfechalaboral(Date fechalaboral){
		Calendar calendario = Calendar.getInstance(); 
		calendario.setTime(fechalaboral);
		if(calendario.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || 
				calendario.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			calendario.add(Calendar.DAY_OF_YEAR,+1);
		fechalaboral = isfechalaboral(calendario.getTime());
		}
		// Date.getMonth is 0-based, hence the +1 to match the catalog month.
		if(findDay(fechalaboral.getMonth() + 1, fechalaboral.getDate())){
			calendario.add(Calendar.DAY_OF_YEAR,+1);
			fechalaboral = isfechalaboral(calendario.getTime());
		}
		return fechalaboral;
	}
	public static Boolean findDaynuevo(String codigoMes,Integer dia){
		try{
			TgeneNotAccountingDayController cc = new TgeneNotAccountingDayController();
			cc.init();
			cc.recperpage = 300;
			cc.addFilter("pk.catalog", codigoMes);
			cc.addFilter("pk.day", dia.toString());
			cc.querydatabase();
			if(cc.lrecord.size() > 0 )
				return true;
			return false;
			
		}catch(Throwable e){
			MessageHelper.setMessageError(e);
			return null;
		}
		
	}
}
