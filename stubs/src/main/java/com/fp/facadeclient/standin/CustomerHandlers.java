package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.helper.FileHelper;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.pcustomer.company.TcustCompany;
import com.fp.persistence.pcustomer.company.TcustCompanyKey;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the named queries and fixed transactions of the customer screens. The employee
 * directory (EMPLOYEESBS) lists the current persons with an employee number; the saves of natural persons (3-1) and
 * companies (3-2) store the uploaded photo, signature or logo as TgeneFilesDetail rows whose codes the person rows
 * keep, and answer the person code.
 */
final class CustomerHandlers {

	private CustomerHandlers() {
	}

	static void register() {
		FacadeBean.register("Q:EMPLOYEESBS", CustomerHandlers::employees);
		FacadeBean.register("S:3-1", CustomerHandlers::savePeople);
		FacadeBean.register("S:3-2", CustomerHandlers::saveCompany);
	}

	/**
	 * Employees: employee number, last names, first names, user code and identification.
	 */
	private static void employees(Session session, Request request, Response response) throws Exception {
		List<?> rows = session.createQuery("select d.sbsemployee, trim(concat(coalesce(p.lastname, ''), ' ', "
				+ "coalesce(p.surename, ''))), trim(concat(coalesce(p.firstname, ''), ' ', coalesce(p.middlename, ''))), "
				+ "d.sbsusercode, d.identification from TcustPersonDetail d, TcustPeople p where p.pk.personcode = "
				+ "d.pk.personcode and p.pk.dateto = :dateto and d.pk.dateto = :dateto and d.sbsemployee is not null "
				+ "order by d.sbsemployee").setParameter("dateto", GenericSave.DATETO).list();
		response.put("EMPLOYEESBS", rows);
	}

	/**
	 * Natural person (PeopleFast): files 0 photo and 1 signature, then the person tables.
	 */
	private static void savePeople(Session session, Request request, Response response) throws Exception {
		List<FileHelper> files = fileList(request);
		own(request, request.get("personcode"));
		for (AbstractDataTransport record : records(request)) {
			if (record instanceof TcustPeople) {
				TcustPeople people = (TcustPeople) record;
				Integer photo = file(session, files, 0);
				Integer signature = file(session, files, 1);
				people.setPhotocode(photo != null ? photo : people.getPhotocode());
				people.setSignaturecode(signature != null ? signature : people.getSignaturecode());
			} else if (record instanceof TcustPersonDetail && record.isnew) {
				TcustPersonDetail person = (TcustPersonDetail) record;
				person.setIdentificationcatalogcode("IDENTIFICATION");
				person.setPersontypecatalog("1");
				person.setPersontypecatalogcode("PERSONTYPE");
				person.setCompanycode(request.getCompany());
				person.setDatefrom(new Timestamp(System.currentTimeMillis()));
			}
		}
		GenericSave.save(session, request, response);
		for (AbstractDataTransport record : records(request)) {
			if (record instanceof TcustPersonDetail) {
				response.put("personcode", String.valueOf(((TcustPersonDetail) record).getPk().getPersoncode()));
			}
		}
	}

	/**
	 * Company (JuridicalPerson): logo file, the person tables, then the company row (COMPANY) of the person code.
	 */
	private static void saveCompany(Session session, Request request, Response response) throws Exception {
		TcustPersonDetail person = (TcustPersonDetail) request.get("PERSON");
		TcustCompany company = (TcustCompany) request.get("COMPANY");
		Integer logo = file(session, fileList(request), 0);
		if (!person.isnew) {
			own(request, person.getPk().getPersoncode());
			session.merge(person);
		}
		GenericSave.save(session, request, response);
		if (company != null) {
			company.setPk(new TcustCompanyKey());
			company.getPk().setPersoncode(person.getPk().getPersoncode());
			company.getPk().setDateto(GenericSave.DATETO);
			company.setLogo(logo != null ? logo : company.getLogo());
			session.merge(company);
		}
		response.put("personcode", String.valueOf(person.getPk().getPersoncode()));
	}

	@SuppressWarnings("unchecked")
	private static List<FileHelper> fileList(Request request) {
		Object files = request.get("file");
		return files == null ? new ArrayList<FileHelper>() : (List<FileHelper>) files;
	}

	/**
	 * Stores the uploaded file at the index (a file without name is none) and answers its code.
	 */
	private static Integer file(Session session, List<FileHelper> files, int index) throws Exception {
		if (files.size() <= index || files.get(index).getName() == null || files.get(index).getName().isEmpty()) {
			return null;
		}
		TgeneFilesDetail file = new TgeneFilesDetail();
		file.setExtension(files.get(index).getExtension());
		file.setImage(files.get(index).getImage());
		GenericSave.insert(session, file);
		return file.getPk().getCode();
	}

	/**
	 * New rows of an existing person (code given) belong to it; without code the save gives them a new one.
	 */
	private static void own(Request request, Object personcode) throws Exception {
		for (AbstractDataTransport record : records(request)) {
			Object pk = Types.get(record, "pk");
			if (personcode != null && record.isnew && pk != null && Types.field(pk.getClass(), "personcode") != null
					&& Types.get(pk, "personcode") == null) {
				Types.set(pk, "personcode", Integer.valueOf(personcode.toString()));
			}
		}
	}

	private static List<AbstractDataTransport> records(Request request) {
		List<AbstractDataTransport> records = new ArrayList<AbstractDataTransport>();
		if (request.getSaveTables() != null) {
			for (DtoSave dto : request.getSaveTables().values()) {
				records.addAll(dto.getLinsert());
				records.addAll(dto.getLupdate());
			}
		}
		return records;
	}
}
