package com.fp.facadeclient.standin;

import com.fp.dto.AbstractDataTransport;
import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.save.DtoSave;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * Part of the backend stand-in: the backend server's generic save. The DtoSave of each alias is written in the
 * order of its position, deletes, updates and inserts, all in the request's transaction. Keys that an inserted
 * record leaves empty are assigned here and set on the caller's own record; one new person code serves all the
 * person tables of one save, and an empty dateto of a history key is the far future.
 */
final class GenericSave {

	static final Timestamp DATETO = Timestamp.valueOf("2999-12-31 00:00:00");

	private final Session session;
	private final Map<String, Object> assigned = new HashMap<String, Object>();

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
				}
			}
			for (AbstractDataTransport record : dto.getLupdate()) {
				session.merge(record);
			}
			for (AbstractDataTransport record : dto.getLinsert()) {
				save.insert(record);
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
		this.session.merge(record);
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
