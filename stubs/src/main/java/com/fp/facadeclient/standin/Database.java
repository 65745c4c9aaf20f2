package com.fp.facadeclient.standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.persistence.Entity;

import org.h2.tools.RunScript;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.MetadataSources;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;

/**
 * Part of the backend stand-in: the embedded H2 database (Oracle mode, in memory) that takes the place of the
 * backend server's database. Its schema is made at start from the entity annotations of com.fp.persistence, then
 * the seed script standin/seed.sql fills it.
 */
public final class Database {

	private static final String ENTITY_PACKAGE = "com.fp.persistence";

	private static SessionFactory factory;

	private Database() {
	}

	public static synchronized SessionFactory get() throws Exception {
		if (factory == null) {
			factory = build();
		}
		return factory;
	}

	private static SessionFactory build() throws Exception {
		StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
				.applySetting("hibernate.connection.driver_class", "org.h2.Driver")
				.applySetting("hibernate.connection.url", System.getProperty("standin.db.url",
						"jdbc:h2:mem:maia;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE,YEAR,MONTH,DAY,KEY,USER"))
				.applySetting("hibernate.connection.username", "sa")
				.applySetting("hibernate.connection.password", "")
				.applySetting("hibernate.dialect", StandinDialect.class.getName())
				.applySetting("hibernate.hbm2ddl.auto", "create")
				.applySetting("hibernate.show_sql", "false")
				.build();
		MetadataSources sources = new MetadataSources(registry);
		for (Class<?> entity : entityClasses()) {
			sources.addAnnotatedClass(entity);
		}
		SessionFactory built = sources.buildMetadata().buildSessionFactory();
		seed(built);
		return built;
	}

	private static void seed(SessionFactory built) {
		try (Session session = built.openSession()) {
			session.doWork(connection -> {
				try (Reader reader = new InputStreamReader(
						Database.class.getResourceAsStream("/standin/seed.sql"), StandardCharsets.UTF_8)) {
					RunScript.execute(connection, reader);
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	/**
	 * Finds the entity classes of the program in its class folders or jars.
	 */
	static List<Class<?>> entityClasses() throws Exception {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		String path = ENTITY_PACKAGE.replace('.', '/');
		Enumeration<URL> roots = loader.getResources(path);
		List<String> names = new ArrayList<String>();
		while (roots.hasMoreElements()) {
			URL root = roots.nextElement();
			if ("file".equals(root.getProtocol())) {
				collect(new File(URLDecoder.decode(root.getPath(), "UTF-8")), ENTITY_PACKAGE, names);
			} else if ("jar".equals(root.getProtocol())) {
				try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String entry = e.nextElement().getName();
						if (entry.startsWith(path) && entry.endsWith(".class")) {
							names.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
						}
					}
				}
			}
		}
		for (String name : names) {
			Class<?> c = Class.forName(name, false, loader);
			if (c.isAnnotationPresent(Entity.class)) {
				classes.add(c);
			}
		}
		return classes;
	}

	private static void collect(File dir, String pkg, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, pkg + "." + f.getName(), names);
			} else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
				names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
			}
		}
	}
}
