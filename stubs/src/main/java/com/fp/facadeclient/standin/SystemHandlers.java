package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranchKey;
import com.fp.persistence.pgeneral.gene.TgeneBranch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the accounting date, transaction,
 * process, menu and product screens.
 * An accounting day is a day from Monday to Friday that is not in TgeneNotAccountingDay (month code 01..12 of
 * catalog MONTHS, day of the month).
 */
final class SystemHandlers {

	/** Transaction of the screen that generates the accounting dates of a range of branches. */
	static final String GENERATE = "1-200";
	/** Transaction of the screen that changes the accounting date of the company. */
	static final String CHANGE = "1-201";

	private SystemHandlers() {
	}

	static void register() {
		FacadeBean.register("Q:LISTACCOUNTINDATE", SystemHandlers::listAccountingDates);
		FacadeBean.register("S:" + GENERATE, SystemHandlers::generateAccountingDates);
		FacadeBean.register("S:" + CHANGE, SystemHandlers::changeAccountingDate);
	}

	/**
	 * The branches of the company with their working and accounting dates, and the lowest and highest branch code.
	 */
	private static void listAccountingDates(Session session, Request request, Response response) {
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		Integer min = null;
		Integer max = null;
		for (Object row : session.createQuery("from TgeneBranch b where b.pk.companycode = ?1 order by b.pk.branchcode")
				.setParameter(1, request.getCompany()).list()) {
			TgeneBranch branch = (TgeneBranch) row;
			Integer code = branch.getPk().getBranchcode();
			TgeneAccountingDateBranch dates = session.get(TgeneAccountingDateBranch.class, key(request.getCompany(), code));
			Map<String, Object> day = new HashMap<String, Object>();
			day.put("branchcode", code);
			day.put("description", branch.getDescription());
			day.put("workingdate", dates == null ? null : dates.getWorkingdate());
			day.put("accountingdate", dates == null ? null : dates.getAccountingdate());
			days.add(day);
			min = min == null || code < min ? code : min;
			max = max == null || code > max ? code : max;
		}
		response.put("LISTACCOUNTINDATE", days);
		response.put("branchcodemin", min);
		response.put("branchcodemax", max);
	}

	/**
	 * Generates the dates of the period initdate..enddate for the branches from branchcodemin to branchcodemax: the
	 * working date is the first day of the period and the accounting date its first accounting day.
	 */
	private static void generateAccountingDates(Session session, Request request, Response response) {
		Date init = (Date) request.get("initdate");
		Date end = (Date) request.get("enddate");
		if (init == null || end == null) {
			throw new BackendException("GEN-101", "INGRESE LA FECHA INICIAL Y LA FECHA FINAL");
		}
		if (init.after(end)) {
			throw new BackendException("GEN-102", "LA FECHA INICIAL ES POSTERIOR A LA FECHA FINAL");
		}
		Date accounting = accountingDay(session, init, false);
		if (accounting.after(end)) {
			throw new BackendException("GEN-103", "EL PERIODO NO TIENE DIAS CONTABLES");
		}
		int min = Integer.parseInt(String.valueOf(request.get("branchcodemin")).trim());
		int max = Integer.parseInt(String.valueOf(request.get("branchcodemax")).trim());
		for (Object row : session.createQuery("from TgeneBranch b where b.pk.companycode = ?1 and b.pk.branchcode"
				+ " between ?2 and ?3").setParameter(1, request.getCompany()).setParameter(2, min).setParameter(3, max)
				.list()) {
			Integer code = ((TgeneBranch) row).getPk().getBranchcode();
			TgeneAccountingDateBranch dates = session.get(TgeneAccountingDateBranch.class, key(request.getCompany(), code));
			if (dates == null) {
				dates = new TgeneAccountingDateBranch();
				dates.setPk(key(request.getCompany(), code));
			}
			dates.setWorkingdate(new java.sql.Date(init.getTime()));
			dates.setAccountingdate(new java.sql.Date(accounting.getTime()));
			session.saveOrUpdate(dates);
		}
	}

	/**
	 * Saves the dates of the company and answers the next ones: the next working day and the next accounting day.
	 */
	private static void changeAccountingDate(Session session, Request request, Response response) throws Exception {
		GenericSave.save(session, request, response);
		session.flush();
		TgeneAccountingDateBranch dates = session.get(TgeneAccountingDateBranch.class, key(request.getCompany(), 0));
		if (dates == null || dates.getAccountingdate() == null || dates.getWorkingdate() == null) {
			throw new BackendException("GEN-104", "LA COMPANIA NO TIENE FECHA CONTABLE");
		}
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Calendar working = Calendar.getInstance();
		working.setTime(dates.getWorkingdate());
		working.add(Calendar.DAY_OF_MONTH, 1);
		Map<String, String> next = new HashMap<String, String>();
		next.put("workingdate", format.format(working.getTime()));
		next.put("accountingdate", format.format(accountingDay(session, dates.getAccountingdate(), true)));
		response.put("NEXTDATE", next);
	}

	/**
	 * The first accounting day from a date on (the date itself counts unless after is true).
	 */
	static Date accountingDay(Session session, Date from, boolean after) {
		Calendar day = Calendar.getInstance();
		day.setTime(from);
		if (after) {
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
				|| SessionHandlers.first(session, "select d.pk.day from TgeneNotAccountingDay d where d.pk.catalog = ?1"
						+ " and d.pk.day = ?2", String.format("%02d", day.get(Calendar.MONTH) + 1),
						day.get(Calendar.DAY_OF_MONTH)) != null) {
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return day.getTime();
	}

	private static TgeneAccountingDateBranchKey key(Integer company, Integer branch) {
		TgeneAccountingDateBranchKey key = new TgeneAccountingDateBranchKey();
		key.setCompanycode(company);
		key.setBranchcode(branch);
		return key;
	}
}
