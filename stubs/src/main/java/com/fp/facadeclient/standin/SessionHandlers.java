package com.fp.facadeclient.standin;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.persistence.parmas.param.TarmCentroControl;
import com.fp.persistence.parmas.soli.TarmTerminos;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserProfile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the backend server's session transactions. Login (1-9998) checks the user and the
 * SHA-1 password against TsafeUserDetail and answers the user with the location data and profiles that the
 * frontend reads; it records the acceptance of the terms of use when the request carries it. Logout (1-9999),
 * the companies (COMPANY), the menu of a profile (MENU) and a scalar of native SQL (EXECUTESQL).
 */
final class SessionHandlers {

	private SessionHandlers() {
	}

	static void register() {
		FacadeBean.register("T:1-9998", SessionHandlers::login);
		FacadeBean.register("S:1-9999", (session, request, response) -> {
			// el backend cierra la sesion de trabajo del usuario; no hay datos que guardar
		});
		FacadeBean.register("Q:COMPANY", SessionHandlers::companies);
		FacadeBean.register("Q:MENU", MenuBuilder::menu);
		FacadeBean.register("Q:EXECUTESQL", SessionHandlers::executeSql);
	}

	private static void login(Session session, Request request, Response response) throws Exception {
		List<?> users = session.createQuery("from TsafeUserDetail t where t.pk.usercode = :user and t.pk.dateto = :dateto")
				.setParameter("user", request.getUser()).setParameter("dateto", GenericSave.DATETO).list();
		if (users.isEmpty()) {
			throw new BackendException("SEG-001", "USUARIO " + request.getUser() + " NO EXISTE");
		}
		TsafeUserDetail user = (TsafeUserDetail) users.get(0);
		if (user.getPassword() == null || !user.getPassword().equalsIgnoreCase((String) request.get("itemValue"))) {
			throw new BackendException("SEG-002", "USUARIO O CLAVE INCORRECTOS");
		}
		if (!"ACT".equals(user.getUserstatuscatalog())) {
			throw new BackendException("SEG-003", "USUARIO NO SE ENCUENTRA ACTIVO");
		}
		List<?> profiles = session.createQuery(
				"from TsafeUserProfile t where t.pk.usercode = :user and t.pk.dateto = :dateto order by t.pk.profilecode")
				.setParameter("user", user.getPk().getUsercode()).setParameter("dateto", GenericSave.DATETO).list();
		if (profiles.isEmpty()) {
			throw new BackendException("SEG-004", "USUARIO NO TIENE PERFILES ASIGNADOS");
		}
		if ("SI".equals(request.get("aceptaterminos"))) {
			TarmTerminos terminos = new TarmTerminos();
			terminos.setIdentificacion((String) request.get("identificacionterminos"));
			GenericSave.insert(session, terminos);
		}
		Integer company = user.getCompanycode();
		user.put("cn", first(session, "select d.name from TcustPersonDetail d where d.pk.personcode = ?1"
				+ " and d.pk.dateto = ?2", company, GenericSave.DATETO));
		user.put("bn", first(session, "select b.description from TgeneBranch b where b.pk.companycode = ?1"
				+ " and b.pk.branchcode = ?2", company, user.getBranchcode()));
		user.put("on", first(session, "select o.description from TgeneOffice o where o.pk.companycode = ?1"
				+ " and o.pk.branchcode = ?2 and o.pk.officecode = ?3", company, user.getBranchcode(),
				user.getOfficecode()));
		user.put("an", first(session, "select a.descripction from TgeneArea a where a.pk.companycode = ?1"
				+ " and a.pk.areacode = ?2", company, user.getAreacode()));
		user.put("chn", first(session, "select c.description from TgeneChannels c where c.pk = ?1",
				user.getChannelcode()));
		TgeneAccountingDateBranch dates = (TgeneAccountingDateBranch) first(session,
				"from TgeneAccountingDateBranch d where d.pk.companycode = ?1 and d.pk.branchcode = 0", company);
		user.put("ad", dates == null ? null : dates.getAccountingdate());
		user.put("wd", dates == null ? null : dates.getWorkingdate());
		TcustPersonDetail person = (TcustPersonDetail) first(session,
				"from TcustPersonDetail d where d.pk.personcode = ?1 and d.pk.dateto = ?2",
				user.getPk().getPersoncode(), GenericSave.DATETO);
		user.put("sbsemployee", person == null ? null : person.getSbsemployee());
		user.put("sbsusercode", person == null ? null : person.getSbsusercode());
		// the institution and the unit of the user's control centre, by their names
		String catalog = "select c.description from TgeneCatalogDetail c where c.pk.catalog = ?1 and c.pk.catalogcode = ?2";
		TarmCentroControl centre = user.getCcentrocontrol() == null ? null
				: session.get(TarmCentroControl.class, user.getCcentrocontrol());
		user.put("centrocontrol", centre == null ? null
				: first(session, catalog, centre.getInstitucion(), centre.getInstituciontipo()));
		user.put("unidad", centre == null ? null
				: first(session, catalog, centre.getNombreinstitucion(), centre.getNombreinstitucioncodigo()));
		List<TsafeUserProfile> lprofile = new ArrayList<TsafeUserProfile>();
		for (Object profile : profiles) {
			session.detach(profile);
			lprofile.add((TsafeUserProfile) profile);
		}
		user.put("lprofile", lprofile);
		session.detach(user);
		response.put("TSAFEUSERDETAIL", user);
	}

	/**
	 * The companies: each company is the juridical person whose person code is its company code.
	 */
	private static void companies(Session session, Request request, Response response) {
		List<Map<String, Object>> companies = new ArrayList<Map<String, Object>>();
		for (Object row : session.createQuery("select d.companycode, d.name from TcustPersonDetail d, TcustCompany c"
				+ " where c.pk.personcode = d.pk.personcode and c.pk.dateto = d.pk.dateto and d.pk.dateto = ?1"
				+ " and d.companycode = d.pk.personcode order by d.companycode").setParameter(1, GenericSave.DATETO)
				.list()) {
			Map<String, Object> company = new HashMap<String, Object>();
			company.put("code", ((Object[]) row)[0]);
			company.put("name", ((Object[]) row)[1]);
			companies.add(company);
		}
		response.put("CIAS", companies);
	}

	private static void executeSql(Session session, Request request, Response response) {
		List<?> rows = session.createNativeQuery((String) request.get("sql")).list();
		if ("Y".equals(request.get("isUniqueResult"))) {
			Object value = rows.isEmpty() ? null : rows.get(0);
			response.put("result", value instanceof Number ? new BigDecimal(value.toString()) : value);
		} else {
			response.put("result", rows);
		}
	}

	/**
	 * First value of a query with positional parameters, or null.
	 */
	static Object first(Session session, String hql, Object... params) {
		org.hibernate.query.Query<?> query = session.createQuery(hql);
		for (int i = 0; i < params.length; i++) {
			query.setParameter(i + 1, params[i]);
		}
		List<?> rows = query.setMaxResults(1).list();
		return rows.isEmpty() ? null : rows.get(0);
	}
}
