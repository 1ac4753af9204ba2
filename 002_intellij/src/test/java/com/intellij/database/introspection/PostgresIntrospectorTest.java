/*
 * Builds an intro_test schema on a PostgreSQL server before each test and drops it afterwards. It
 * runs the native PostgreSQL introspector into a fresh model and checks the text dump of that
 * schema. One test reads everything in a single pass. Two others introspect, change the database,
 * then run a second pass limited to the schema on the same model, checking that added columns,
 * dropped views, new indexes and new comments on an unchanged table are picked up.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.impl.ModelDescribing;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Native PostgreSQL introspection of a schema made here, through the dekaf layer over JDBC.
 */
public class PostgresIntrospectorTest {
  private Connection myConnection;
  /**
   * Filled by the error sink of every introspector the helper makes, so an emptiness check after a
   * second pass also covers the first. JUnit makes a new test instance for each test, so the list
   * starts empty each time.
   */
  private final List<String> myErrors = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    myConnection = TestServers.connect(TestServers.PG_URL, TestServers.PG_USER);
    // set search_path makes later unqualified names, such as the type mood and the function touch,
    // resolve inside intro_test. Dropping with cascade first removes a leftover schema together
    // with everything in it.
    TestServers.execute(myConnection,
      "drop schema if exists intro_test cascade",
      "create schema intro_test",
      "set search_path = intro_test",
      "create type mood as enum ('sad', 'ok', 'happy')",
      "create table dept(id serial primary key, name varchar(30) not null unique, m mood default 'ok')",
      "create table emp(id integer primary key, dept_id integer references dept(id) on delete cascade, " +
      "salary numeric(10,2) default 0 check (salary >= 0), note text)",
      "comment on column emp.salary is 'monthly'",
      "create index emp_salary on emp(salary) where salary > 0",
      "create view rich as select * from emp where salary > 1000",
      "create function raise(p_id integer, p_pct numeric default 10) returns numeric language sql as 'select p_pct'",
      "create function touch() returns trigger language plpgsql as $$ begin return new; end $$",
      "create trigger emp_touch before insert on emp for each row execute procedure touch()");
  }

  @After
  public void tearDown() throws Exception {
    if (myConnection != null) {
      TestServers.execute(myConnection, "drop schema if exists intro_test cascade");
      myConnection.close();
    }
  }

  /**
   * Takes the model as an argument so a second introspector can continue on the model the first
   * one filled.
   */
  private PostgresIntrospector introspector(BasicModModel model, DBFacade facade) {
    PostgresIntrospector introspector = new PostgresIntrospector();
    introspector.setErrorSink((message, error) -> myErrors.add(message));
    introspector.setOptions(new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.USER_SOURCES));
    introspector.init(model);
    introspector.attachToDB(facade);
    return introspector;
  }

  /**
   * Package-visible so the MySQL test finds its database the same way; throws instead of returning
   * null when no schema has that name.
   */
  static BasicSchema schema(BasicModModel model, String name) {
    for (BasicSchema schema : model.getRoot().getAllSchemas()) {
      if (schema.getName().equals(name)) return schema;
    }
    throw new AssertionError("no schema " + name);
  }

  private static BasicSchema schema(BasicModModel model) {
    return schema(model, "intro_test");
  }

  @Test
  public void schemaComesIntoTheModel() throws Exception {
    DBFacade facade = TestServers.facade(Postgres.RDBMS, myConnection);
    BasicModModel model = TestServers.newModel(Postgres.RDBMS);
    PostgresIntrospector introspector = introspector(model, facade);
    introspector.introspectAuto();
    assertTrue(myErrors.toString(), myErrors.isEmpty());

    String dump = ModelDescribing.describeTree(schema(model), false);
    // The dump shows the enum values, the referenced key of the foreign key in brackets, the
    // partial index condition as PostgreSQL prints it back (0::numeric), the trigger's function, a
    // parameter default and the column comment.
    assertTrue(dump, dump.contains("mood: enum of {sad,ok,happy}"));
    assertTrue(dump, dump.contains("name: varchar(30) NN"));
    assertTrue(dump, dump.contains("emp_dept_id_fkey: foreign key (dept_id) -> dept[.dept_pkey] (id) d:cascade"));
    assertTrue(dump, dump.contains("emp_salary: index (salary) when salary > 0::numeric"));
    assertTrue(dump, dump.contains("emp_touch: trigger before row insert -> touch()"));
    assertTrue(dump, dump.contains("p_pct: in numeric default 10"));
    assertTrue(dump, dump.contains("--  monthly"));
    assertTrue(dump, dump.contains("rich: view"));
  }

  @Test
  public void secondPassFollowsTheChanges() throws Exception {
    DBFacade facade = TestServers.facade(Postgres.RDBMS, myConnection);
    BasicModModel model = TestServers.newModel(Postgres.RDBMS);
    introspector(model, facade).introspectAuto();
    BasicSchema schema = schema(model);
    // After a full pass the schema has a positive state number, which the second pass is compared
    // against.
    long stateNumber = ((com.intellij.database.model.postgres.PostgresSchema)schema).getIntrospectionStateNumber();
    assertTrue(stateNumber > 0);

    TestServers.execute(myConnection, "alter table intro_test.emp add column age integer", "drop view intro_test.rich");
    // The second pass on the same model, limited to this schema, adds age, removes rich and raises
    // the state number.
    introspector(model, facade).introspectAuto(schema);
    assertTrue(myErrors.toString(), myErrors.isEmpty());
    String dump = ModelDescribing.describeTree(schema, false);
    assertTrue(dump, dump.contains("age: integer"));
    assertFalse(dump, dump.contains("rich: view"));
    assertTrue(((com.intellij.database.model.postgres.PostgresSchema)schema).getIntrospectionStateNumber() > stateNumber);
  }

  @Test
  public void secondPassFindsNewPartsOfAnUnchangedTable() throws Exception {
    DBFacade facade = TestServers.facade(Postgres.RDBMS, myConnection);
    BasicModModel model = TestServers.newModel(Postgres.RDBMS);
    introspector(model, facade).introspectAuto();
    BasicSchema schema = schema(model);

    // Neither change alters a table's columns. The second pass still finds the new index and the
    // table comment, and the existing partial index stays in the model.
    TestServers.execute(myConnection, "create index emp_note on intro_test.emp(note)", "comment on table intro_test.dept is 'units'");
    introspector(model, facade).introspectAuto(schema);
    assertTrue(myErrors.toString(), myErrors.isEmpty());
    String dump = ModelDescribing.describeTree(schema, false);
    assertTrue(dump, dump.contains("emp_note: index (note)"));
    assertTrue(dump, dump.contains("--  units"));
    assertTrue(dump, dump.contains("emp_salary: index (salary)"));
  }
}
