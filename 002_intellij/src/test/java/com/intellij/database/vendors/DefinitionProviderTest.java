/*
 * Each test opens a JDBC connection to a live server, creates its fixture objects with plain
 * statements, describes the same objects in an in-memory model, asks the code under test for their
 * source text and compares it with the expected DDL. The URL and user come from system properties
 * with local defaults, and the fixtures are dropped in a finally block so that a failed assertion
 * still leaves the server as it found it. Dynamic proxies stand between the code under test and
 * the real connection or result set, either to record the statements it creates or to change what
 * one column read returns.
 */
package com.intellij.database.vendors;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.DefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.mysql.MysqlModModel;
import com.intellij.database.model.mysql.MysqlModRoot;
import com.intellij.database.model.mysql.MysqlModSchema;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.vendors.postgres.PostgresDialectHelper;
import org.jetbrains.dekaf.Mysql;
import org.junit.Assume;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The source text of database objects fetched from a live connection: MariaDB's SHOW CREATE through the data
 * source's definition provider, PostgreSQL's CREATE TABLE rebuilt from pg_catalog. Skipped when no server answers.
 */
public class DefinitionProviderTest {
  /**
   * An unset property gives the default; a property set to an empty string is returned as it is.
   */
  private static String setting(String property, String defaultValue) {
    String value = System.getProperty(property);
    return value != null ? value : defaultValue;
  }

  /**
   * The password is always empty, so only servers that accept the given user without one will
   * answer.
   */
  private static Connection connect(String url, String user) {
    try {
      return DriverManager.getConnection(url, user, "");
    }
    catch (SQLException e) {
      // With a non-null exception this throws JUnit's assumption failure, so the test is reported
      // as skipped rather than failed; the throw below is never reached and only satisfies the
      // compiler's need for a return or throw on every path.
      Assume.assumeNoException("no database server at " + url, e);
      throw new AssertionError(e);
    }
  }

  /**
   * The statements run in the given order on one statement object, which try-with-resources
   * closes; the first that fails throws, and the rest are not run.
   */
  private static void execute(Connection connection, String... statements) throws SQLException {
    try (Statement s = connection.createStatement()) {
      for (String statement : statements) s.execute(statement);
    }
  }

  @Test
  public void mysqlShowCreateThroughTheDataSourcesProvider() throws Exception {
    String url = setting("test.mysql.url", "jdbc:mariadb://localhost:3306/test");
    try (Connection connection = connect(url, setting("test.mysql.user", "root"))) {
      // Leftovers from an earlier aborted run are dropped first, the view before the table it
      // selects from, so the create statements do not fail on existing names.
      execute(connection, "drop view if exists defs_v", "drop table if exists defs_t",
              "create table defs_t(id int primary key, name varchar(20))", "create view defs_v as select id from defs_t");
      try {
        // The model is built without reading the server: the schema name test matches the database
        // in the default URL, and each object named here is looked up on the server by the
        // provider.
        MysqlModModel model = (MysqlModModel)new ModelFactory(new MemoryTextStorage()).createModel(Mysql.RDBMS);
        model.modify(MysqlModRoot.class, root -> {
          MysqlModSchema schema = root.getSchemas().createOrGet("test");
          schema.getTables().createOrGet("defs_t");
          schema.getViews().createOrGet("defs_v");
          // This table exists only in the model and is never created on the server, so fetching
          // its definition fails and shows how a failure is written into the output.
          schema.getTables().createOrGet("defs_missing");
        });
        LocalDataSource dataSource = new LocalDataSource();
        dataSource.setUrl(url);
        // The provider is chosen from a data source whose only setting is the URL.
        DefinitionProvider provider = DefinitionProviderImpl.find(dataSource);
        assertNotNull(provider);
        List<DasObject> objects = model.getRoot().getSchemas().get("test").getDbChildren(DasObject.class, null).toList();
        StringBuilder sb = new StringBuilder();
        // Definitions of all the schema's model children are appended to the builder, failures
        // included, so one call yields the whole text checked below.
        provider.load(objects, DatabaseConnection.wrap(connection), sb);
        String text = sb.toString();
        assertTrue(text, text.startsWith("CREATE TABLE `defs_t` (\n  `id` int"));
        // a failing object becomes two comment lines, and the next definition starts on a line of its own
        assertTrue(text, text.contains("-- defs_missing\n-- "));
        // The failure's message, which ends in doesn't exist, is followed at once by a newline and
        // the view's CREATE ALGORITHM, proving the next definition is not glued to the comment.
        assertTrue(text, text.contains("doesn't exist\nCREATE ALGORITHM"));
        assertTrue(text, text.contains("VIEW `defs_v` AS select `defs_t`.`id` AS `id` from `defs_t`"));
      }
      finally {
        execute(connection, "drop view if exists defs_v", "drop table if exists defs_t");
      }
    }
  }

  @Test
  public void postgresTableRebuiltFromTheCatalog() throws Exception {
    try (Connection connection = connect(setting("test.pg.url", "jdbc:postgresql://localhost:5432/test"), setting("test.pg.user", "postgres"))) {
      // Dropping the schema with cascade removes every fixture at once; the fixtures add a column
      // comment and default, a foreign key with an index, a primary key whose columns (o, n) run
      // opposite to their declaration order, and an expression index.
      execute(connection, "drop schema if exists defs cascade", "create schema defs",
              "create table defs.customer(id int4 primary key, name varchar(100) default 'x' not null)",
              "comment on column defs.customer.name is 'full name'",
              "create table defs.orders(customer_id int4 references defs.customer)",
              "create index orders_customer on defs.orders(customer_id)",
              "create table defs.line(n int4, o int4, primary key (o, n))",
              "create index line_sum on defs.line (coalesce(n, o))");
      try {
        // The shop model's public schema is renamed to defs so that the model's qualified names
        // match the fixtures; the test relies on it already holding customer and orders, and adds
        // line itself.
        PostgresModModel model = ShopModel.create();
        model.modify(com.intellij.database.model.postgres.PostgresModRoot.class,
                     root -> {
                       var schema = root.getDatabases().get("shop").getSchemas().get("public");
                       schema.setName("defs");
                       schema.getTables().createOrGet("line");
                     });
        DasTable customer = (DasTable)model.getRoot().getDatabases().get("shop").getSchemas().get("defs").getTables().get("customer");
        // The single-column primary key is written inline on its column, and the column comment
        // appears twice: after the column as a line comment and as a separate comment statement.
        assertEquals("create table defs.customer (\n" +
                     "  id integer primary key not null,\n" +
                     "  name character varying(100) not null default 'x' -- full name\n" +
                     ");\n" +
                     "comment on column defs.customer.name is 'full name';",
                     PostgresDialectHelper.getTableDefinition(customer, DatabaseConnection.wrap(connection)));
        // a table of one column keeps its foreign key and index; every statement is closed again
        List<Statement> statements = new ArrayList<>();
        // Every call on the proxy is forwarded to the real connection, and any result that is a
        // Statement is recorded, so the test can later check how many were made and that each was
        // closed.
        Connection recording = (Connection)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Connection.class}, (p, m, a) -> {
          Object result = m.invoke(connection, a);
          if (result instanceof Statement) statements.add((Statement)result);
          return result;
        });
        DasTable orders = (DasTable)model.getRoot().getDatabases().get("shop").getSchemas().get("defs").getTables().get("orders");
        assertEquals("create table defs.orders (\n" +
                     "  customer_id integer,\n" +
                     "  foreign key (customer_id) references defs.customer (id)\n" +
                     "  match simple on update no action on delete no action\n" +
                     ");\n" +
                     "create index orders_customer on orders using btree (customer_id);",
                     PostgresDialectHelper.getTableDefinition(orders, DatabaseConnection.wrap(recording)));
        // Building the orders definition creates exactly five statements through the recording
        // connection, and every one must be closed once the call returns.
        assertEquals(5, statements.size());
        for (Statement statement : statements) assertTrue(statement.isClosed());
        // a composite primary key keeps its column order, and an index expression its arguments
        DasTable line = (DasTable)model.getRoot().getDatabases().get("shop").getSchemas().get("defs").getTables().get("line");
        assertEquals("create table defs.line (\n  n integer not null,\n  o integer not null,\n  primary key (o, n)\n);\n" +
                     "create index line_sum on line using btree ((COALESCE(n, o)));",
                     PostgresDialectHelper.getTableDefinition(line, DatabaseConnection.wrap(connection)));
      }
      finally {
        execute(connection, "drop schema if exists defs cascade");
      }
    }
  }

  @Test
  public void postgresFunctionArgumentsRebuiltFromTheCatalog() throws Exception {
    try (Connection connection = connect(setting("test.pg.url", "jdbc:postgresql://localhost:5432/test"), setting("test.pg.user", "postgres"))) {
      execute(connection, "drop schema if exists defs cascade", "create schema defs",
              "create function defs.f(a int4, b text default concat('x', 'y')) returns int4 as 'select 1' language sql",
              "create function defs.g(a int4 default 1, b int4 default 2) returns table(k int4) as 'select 1' language sql");
      // The query selects the argument count, modes and default expressions and appends the
      // helper's column and join fragments; ordering by name makes f the first row and g the
      // second.
      try (Statement s = connection.createStatement();
           ResultSet rs = s.executeQuery("select pronargs, proargmodes, pg_catalog.pg_get_expr(proargdefaults, 0) as proargdefaults, " +
                                         PostgresDialectHelper.select(3, false) + "1 from pg_proc " + PostgresDialectHelper.join(3, false) +
                                         "where pronamespace = 'defs'::regnamespace order by proname")) {
        assertTrue(rs.next());
        // f has no modes, so its arguments carry no mode words, and a default is written after the
        // type as an equals sign and the expression.
        assertEquals("a int4, b text = concat('x', 'y')", new PostgresDialectHelper.SignatureBuilder(false, rs).buildArguments(new DdlBuilder()).getStatement());
        // defaults before a returned table, with the modes read as an Object[] as some drivers give them
        assertTrue(rs.next());
        // Calls without arguments pass null, hence the null check; any call whose first argument
        // is proargmodes gets the Java array taken from the SQL array, while every other call goes
        // to the real result set.
        ResultSet modes = (ResultSet)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ResultSet.class}, (p, m, a) ->
          a != null && "proargmodes".equals(a[0]) ? rs.getArray("proargmodes").getArray() : m.invoke(rs, a));
        // Both of g's inputs are written with an explicit in mode and their defaults, and k, the
        // column of the returned table, is not listed among the arguments.
        assertEquals("in a int4 = 1, in b int4 = 2", new PostgresDialectHelper.SignatureBuilder(false, modes).buildArguments(new DdlBuilder()).getStatement());
      }
      finally {
        execute(connection, "drop schema if exists defs cascade");
      }
    }
  }
}
