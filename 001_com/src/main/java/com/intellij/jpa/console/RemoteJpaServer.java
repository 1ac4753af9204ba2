/*
 * Runs in a separate process and serves a JPA console. main reads the persistence root from a
 * system property and hands this object to RemoteServer. Each createEntityManagerFactory call
 * builds one provider factory, and every manager made from it wraps its own EntityManager, whose
 * queries are exposed as RemoteQuery. Provider calls that load classes or resources go through
 * inLoader, which swaps the thread's context loader for the process loader and restores it
 * afterward. Query results come back as rows, with managed entities turned into strings; DDL comes
 * from standard schema generation and SQL from Hibernate, reached through reflection.
 */
package com.intellij.jpa.console;

import com.intellij.execution.rmi.RemoteServer;
import com.intellij.jpa.remote.JpaFacade;
import com.intellij.jpa.remote.RemoteEntityManager;
import com.intellij.jpa.remote.RemoteEntityManagerFactory;
import com.intellij.jpa.remote.RemoteQuery;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;

/**
 * The JPA console process: offers a {@link JpaFacade} over the persistence root the console wrote
 * (property com.jetbrains.jpa.root), whose units are made by the JPA provider on the class path.
 */
public class RemoteJpaServer implements JpaFacade {
  private final String myRoot;
  private final ClassLoader myLoader;

  /** The loader is the process's: it sees the persistence root, the module's classes and the JDBC driver. */
  public RemoteJpaServer(String root, ClassLoader loader) {
    myRoot = root;
    myLoader = loader;
  }

  public static void main(String[] args) throws Exception {
    String root = System.getProperty("com.jetbrains.jpa.root");
    // Failing here, before the server starts, makes a missing property show at launch instead of
    // on the first call.
    if (root == null) throw new IllegalArgumentException("no persistence root: -Dcom.jetbrains.jpa.root is not set");
    RemoteServer.start(new RemoteJpaServer(root, Thread.currentThread().getContextClassLoader()));
  }

  @Override
  public String getPersistenceRoot() {
    return myRoot;
  }

  @Override
  public RemoteEntityManagerFactory createEntityManagerFactory(String unitName) {
    // The factory is built once, here, and shared by every manager the returned lambda creates.
    // Each call of the lambda opens a new EntityManager.
    EntityManagerFactory factory = inLoader(myLoader, () -> Persistence.createEntityManagerFactory(unitName));
    return () -> new EntityManagerImpl(factory, unitName, myLoader);
  }

  /** Runs the provider's work with the process's loader as the context loader, where the provider looks for classes and resources. */
  static <T> T inLoader(ClassLoader loader, java.util.function.Supplier<T> work) {
    Thread thread = Thread.currentThread();
    // The previous loader is restored in finally, even when the work throws, so the thread is left
    // as it was found.
    ClassLoader previous = thread.getContextClassLoader();
    thread.setContextClassLoader(loader);
    try {
      return work.get();
    }
    finally {
      thread.setContextClassLoader(previous);
    }
  }

  private static class EntityManagerImpl implements RemoteEntityManager {
    private final EntityManagerFactory myFactory;
    private final EntityManager myManager;
    private final String myUnitName;
    private final ClassLoader myLoader;

    EntityManagerImpl(EntityManagerFactory factory, String unitName, ClassLoader loader) {
      myFactory = factory;
      myManager = factory.createEntityManager();
      myUnitName = unitName;
      myLoader = loader;
    }

    @Override
    public boolean isOpen() {
      return myManager.isOpen();
    }

    @Override
    public RemoteQuery createQuery(String text) {
      Query query = myManager.createQuery(text);
      return new RemoteQuery() {
        @Override
        public void setParameter(Object key, String value) {
          // Integer keys set positional parameters (?1); any other key is turned into a name
          // (:name). Values always arrive as strings.
          if (key instanceof Integer) query.setParameter((Integer)key, value);
          else query.setParameter(String.valueOf(key), value);
        }

        @Override
        public void setFirstResult(int first) {
          query.setFirstResult(first);
        }

        @Override
        public void setMaxResults(int max) {
          query.setMaxResults(max);
        }

        @Override
        public List<Object[]> getResultList() {
          List<Object[]> rows = new ArrayList<>();
          for (Object o : inLoader(myLoader, query::getResultList)) {
            // A query with several select items gives Object[] rows, which are copied before their
            // cells are replaced. A single item is wrapped, so a Long count becomes a one-element
            // row.
            Object[] row = o instanceof Object[] ? ((Object[])o).clone() : new Object[]{o};
            for (int i = 0; i < row.length; i++) {
              // entities stay in this process: the console shows their text
              Class<?> type = row[i] == null ? null : row[i].getClass();
              // Only values whose exact class is a managed type of this unit's metamodel are
              // replaced by their text. Scalars and other values pass through unchanged.
              if (type != null && myManager.getMetamodel().getManagedTypes().stream().anyMatch(t -> t.getJavaType() == type)) {
                row[i] = String.valueOf(row[i]);
              }
            }
            rows.add(row);
          }
          return rows;
        }

        @Override
        public int executeUpdate() {
          // Update and delete queries need an active transaction. The finally block rolls back
          // when executeUpdate or commit throws, so no transaction stays open.
          EntityTransaction tx = myManager.getTransaction();
          tx.begin();
          try {
            int count = query.executeUpdate();
            tx.commit();
            return count;
          }
          finally {
            if (tx.isActive()) tx.rollback();
          }
        }
      };
    }

    /** The provider's own translation; the JPA API has none, so the provider's translator is asked for it by name. */
    @Override
    public String generateSql(String query) {
      try {
        // Failing to find a Hibernate class, or the translator method, ends in
        // ClassNotFoundException, which is reported as unsupported for this unit's provider.
        Object sessionFactory = myFactory.unwrap(Class.forName("org.hibernate.engine.spi.SessionFactoryImplementor", true, myLoader));
        Object translatorFactory = Class.forName("org.hibernate.hql.internal.ast.ASTQueryTranslatorFactory", true, myLoader).getConstructor().newInstance();
        java.lang.reflect.Method create = null;
        // The five-parameter createQueryTranslator is picked by name and parameter count, and the
        // last match wins. It receives the query as both its id and its text.
        for (java.lang.reflect.Method m : translatorFactory.getClass().getMethods()) {
          if (m.getName().equals("createQueryTranslator") && m.getParameterCount() == 5) create = m;
        }
        if (create == null) throw new ClassNotFoundException("createQueryTranslator");
        Object translator = create.invoke(translatorFactory, query, query, Collections.emptyMap(), sessionFactory, null);
        translator.getClass().getMethod("compile", Map.class, boolean.class).invoke(translator, Collections.emptyMap(), false);
        return (String)translator.getClass().getMethod("getSQLString").invoke(translator);
      }
      catch (ClassNotFoundException e) {
        throw new UnsupportedOperationException("the JPA provider of " + myUnitName + " tells no SQL for a query");
      }
      catch (ReflectiveOperationException e) {
        // An InvocationTargetException carries the provider's own error as its cause, and that
        // error's message is passed on.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        throw new IllegalStateException(cause.getMessage(), cause);
      }
    }

    @Override
    public String generateSchemaScript() {
      StringWriter script = new StringWriter();
      Map<String, Object> properties = new HashMap<>();
      // Only a script action is set, so the provider writes the create DDL into the writer, and
      // the returned string is that text.
      properties.put("javax.persistence.schema-generation.scripts.action", "create");
      properties.put("javax.persistence.schema-generation.scripts.create-target", script);
      // generateSchema loads the unit again by name, so it also runs under the process loader.
      inLoader(myLoader, () -> {
        Persistence.generateSchema(myUnitName, properties);
        return null;
      });
      return script.toString();
    }
  }
}
