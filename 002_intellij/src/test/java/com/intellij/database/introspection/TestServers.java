/*
 * Shared helpers for the introspection tests. The connection settings are resolved once, connect
 * turns an unreachable server into a skipped test, execute runs setup statements in a batch, and
 * there are builders for a connected facade and an empty in-memory model. Nothing is kept between
 * calls apart from the four settings.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.BaseFacade;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.jdbc.DBExceptionRecognizer;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateFacade;
import org.junit.Assume;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The database servers the tests use. The URLs are settings (system property or environment variable) that default
 * to this machine: PostgreSQL and MariaDB on localhost. A test is skipped when its server does not answer.
 */
final class TestServers {
  /**
   * These are resolved when the class loads, so changing a property later in the run has no
   * effect.
   */
  static final String PG_URL = setting("test.pg.url", "TEST_PG_URL", "jdbc:postgresql://localhost:5432/test");
  static final String PG_USER = setting("test.pg.user", "TEST_PG_USER", "postgres");
  static final String MYSQL_URL = setting("test.mysql.url", "TEST_MYSQL_URL", "jdbc:mariadb://localhost:3306/test");
  static final String MYSQL_USER = setting("test.mysql.user", "TEST_MYSQL_USER", "root");

  private TestServers() {
  }

  /**
   * The system property wins over the environment variable. For example, with neither set,
   * test.pg.url gives the localhost default.
   */
  private static String setting(String property, String env, String defaultValue) {
    String value = System.getProperty(property);
    if (value == null) value = System.getenv(env);
    return value != null ? value : defaultValue;
  }

  static Connection connect(String url, String user) {
    try {
      return DriverManager.getConnection(url, user, "");
    }
    catch (SQLException e) {
      // assumeNoException throws an assumption failure, so JUnit marks the test as skipped; the
      // throw after it only gives the compiler a path that ends the method and is not reached.
      Assume.assumeNoException("no database server at " + url, e);
      throw new AssertionError(e);
    }
  }

  /**
   * The statements run in order on one Statement; the first failure stops the rest and propagates.
   */
  static void execute(Connection connection, String... statements) throws SQLException {
    try (Statement s = connection.createStatement()) {
      for (String statement : statements) s.execute(statement);
    }
  }

  static DBFacade facade(Rdbms rdbms, Connection connection) {
    DBFacade facade = new BaseFacade(new JdbcIntermediateFacade(rdbms, connection, DBExceptionRecognizer.PLAIN));
    facade.connect();
    return facade;
  }

  static BasicModModel newModel(Rdbms rdbms) {
    return new ModelFactory(new MemoryTextStorage()).createModel(rdbms);
  }
}
