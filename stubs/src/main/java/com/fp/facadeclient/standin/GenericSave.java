package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.pgeneral.gene.TgeneEntity;
import com.fp.persistence.pgeneral.gene.TgeneEntityKey;
import com.fp.persistence.pgeneral.safe.TsafeAudit;
import com.fp.persistence.pgeneral.safe.TsafeAuditInsDel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the backend server's generic save. The DtoSave of each alias is written in the
 * order of its position, deletes, updates and inserts, all in the request's transaction. Keys that an inserted
 * record leaves empty are assigned here and set on the caller's own record; one new person code serves all the
 * person tables of one save, and an empty dateto of a history key is the far future. An insert of a key that
 * exists already fails the whole save; an update that carries the user's current password (oldpassword) is checked
 * against it; each change of an audited table leaves its audit.
 */
final class GenericSave {

	static final Timestamp DATETO = Timestamp.valueOf("2999-12-31 00:00:00");

	private static long lastchange;

	/**
	 * The records inserted in each open session, so that a record a handler inserts first is not refused as a
	 * duplicate when the generic save reaches it.
	 */
	private static final Map<Session, Set<Object>> INSERTED = Collections.synchronizedMap(
			new WeakHashMap<Session, Set<Object>>());

	private final Session session;
	private final Map<String, Object> assigned = new HashMap<String, Object>();
	/** Whether each table written by the save is audited (TgeneEntity log '1'), read once per save. */
	private final Map<String, Boolean> audited = new HashMap<String, Boolean>();

	private GenericSave(Session session) {
		this.session = session;
	}

	static void save(Session session, Request request, Response response) throws Exception {
		Map<String, DtoSave> tables = request.getSaveTables();
		if (tables == null) {
			return;
		}
		List<Map.Entry<String, DtoSave>> ordered = new ArrayList<Map.Entry<String, DtoSave>>(tables.entrySet());
		ordered.sort(Comparator.comparing(e -> e.getValue().getPosition() == null ? 0 : e.getValue().getPosition()));
		GenericSave save = new GenericSave(session);
		for (Map.Entry<String, DtoSave> table : ordered) {
			DtoSave dto = table.getValue();
			for (AbstractDataTransport record : dto.getLdelete()) {
				Object stored = session.get(record.getClass(), (java.io.Serializable) Types.get(record, "pk"));
				if (stored != null) {
					session.delete(stored);
					save.audit(request, record, new TsafeAuditInsDel());
				}
			}
			for (AbstractDataTransport record : dto.getLupdate()) {
				SecurityHandlers.checkOldPassword(session, record);
				session.merge(record);
				save.audit(request, record, new TsafeAudit());
			}
			for (AbstractDataTransport record : dto.getLinsert()) {
				save.insert(record);
				save.audit(request, record, new TsafeAuditInsDel());
			}
			session.flush();
			List<AbstractDataTransport> saved = new ArrayList<AbstractDataTransport>(dto.getLinsert());
			saved.addAll(dto.getLupdate());
			response.put(table.getKey(), saved);
		}
	}

	/**
	 * The records of the type that the request inserts, in the order of its tables.
	 */
	static <T> List<T> inserted(Request request, Class<T> type) {
		List<T> records = new ArrayList<T>();
		if (request.getSaveTables() != null) {
			for (DtoSave dto : request.getSaveTables().values()) {
				for (AbstractDataTransport record : dto.getLinsert()) {
					if (type.isInstance(record)) {
						records.add(type.cast(record));
					}
				}
			}
		}
		return records;
	}

	/**
	 * Inserts a record of any entity, with the keys it leaves empty assigned.
	 */
	static void insert(Session session, AbstractDataTransport record) throws Exception {
		new GenericSave(session).insert(record);
	}

	private void insert(AbstractDataTransport record) throws Exception {
		if (!INSERTED.computeIfAbsent(this.session, s -> Collections.newSetFromMap(new IdentityHashMap<>()))
				.add(record)) {
			// a handler stored it ahead of the rest of the save: it is written again
			this.session.merge(record);
			return;
		}
		Class<?> entity = record.getClass();
		Field pk = Types.field(entity, "pk");
		if (pk != null) {
			Object key = Types.get(record, "pk");
			if (isValue(pk.getType())) {
				if (key == null) {
					Types.set(record, "pk", this.next(entity, "pk", pk.getType()));
				}
			} else {
				if (key == null) {
					key = pk.getType().getDeclaredConstructor().newInstance();
					Types.set(record, "pk", key);
				}
				for (Field f : pk.getType().getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers())) {
						continue;
					}
					f.setAccessible(true);
					if (f.get(key) == null) {
						f.set(key, this.next(entity, "pk." + f.getName(), f.getType()));
					}
				}
			}
		}
		Object id = this.session.getSessionFactory().getPersistenceUnitUtil().getIdentifier(record);
		if (id != null && this.session.get(entity, (java.io.Serializable) id) != null) {
			throw new BackendException("BGEN-002", "EL REGISTRO YA EXISTE EN " + entity.getSimpleName().toUpperCase());
		}
		this.session.merge(record);
	}

	/**
	 * The audit of a record written to a table whose TgeneEntity log is '1': a TsafeAudit row for an update, a
	 * TsafeAuditInsDel row for an insert or delete, with the request's user and his person, transaction and
	 * location.
	 */
	private void audit(Request request, AbstractDataTransport record, AbstractDataTransport audit) throws Exception {
		String table = record.getClass().getSimpleName().toUpperCase();
		if (!this.audited.computeIfAbsent(table, this::isAudited)) {
			return;
		}
		Object pk = Types.field(audit.getClass(), "pk").getType().getDeclaredConstructor().newInstance();
		Types.set(pk, "tablename", table);
		Types.set(pk, "changedate", changedate());
		Types.set(audit, "pk", pk);
		Types.set(audit, "usercode", request.getUser());
		Types.set(audit, "personcode", this.session.createQuery("select t.pk.personcode from TsafeUserDetail t"
				+ " where t.pk.usercode = :user and t.pk.dateto = :dateto").setParameter("user", request.getUser())
				.setParameter("dateto", DATETO).uniqueResult());
		Types.set(audit, "transactionmodule", request.getTransactionModule());
		Types.set(audit, "transactioncode", request.getTransactionCode());
		Types.set(audit, "companycode", request.getCompany());
		Types.set(audit, "branchcode", request.getBranchCode());
		Types.set(audit, "officecode", request.getOfficeCode());
		this.session.persist(audit);
	}

	private boolean isAudited(String table) {
		TgeneEntityKey key = new TgeneEntityKey();
		key.setTname(table);
		TgeneEntity entity = this.session.get(TgeneEntity.class, key);
		return entity != null && "1".equals(entity.getLog());
	}

	/**
	 * The time of a change, one millisecond after the one before at least, so that audit keys never repeat.
	 */
	private static synchronized Timestamp changedate() {
		lastchange = Math.max(System.currentTimeMillis(), lastchange + 1);
		return new Timestamp(lastchange);
	}

	private static boolean isValue(Class<?> type) {
		return type.isPrimitive() || type.getName().startsWith("java.");
	}

	/**
	 * Next value of an empty key field.
	 */
	private Object next(Class<?> entity, String path, Class<?> type) throws Exception {
		String name = path.substring(path.lastIndexOf('.') + 1);
		if (java.util.Date.class.isAssignableFrom(type)) {
			long time = "dateto".equals(name) ? DATETO.getTime() : System.currentTimeMillis();
			return type == java.sql.Date.class ? new java.sql.Date(time) : new Timestamp(time);
		}
		String shared = "personcode".equals(name) ? "personcode" : entity.getName() + "." + path;
		BigDecimal value = (BigDecimal) this.assigned.get(shared);
		if (value != null && "personcode".equals(shared)) {
			return Types.convert(value.toPlainString(), type);
		}
		if (value == null) {
			String from = "personcode".equals(name) ? "select t.pk.personcode from TcustPersonDetail t"
					: "select t." + path + " from " + entity.getName() + " t";
			value = BigDecimal.ZERO;
			for (Object current : this.session.createQuery(from).list()) {
				try {
					BigDecimal number = new BigDecimal(current.toString().trim());
					value = number.compareTo(value) > 0 ? number : value;
				} catch (NumberFormatException e) {
					// solo cuentan los codigos numericos
				}
			}
		}
		value = value.add(BigDecimal.ONE);
		this.assigned.put(shared, value);
		return Types.convert(value.toPlainString(), type);
	}
}
