/*
 * Builds a throwaway intro_test database on a MySQL or MariaDB server before each test and drops
 * it afterwards. It then runs the native MySQL introspector into a fresh model and checks the text
 * dump of that database. The setup includes a commented table with an auto-increment key and a
 * named unique key, defaults and a column comment, a cascading named foreign key, an index, a
 * view, a function and a trigger, so one dump covers most object kinds.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.impl.ModelDescribing;
import org.jetbrains.dekaf.Mysql;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Native MySQL / MariaDB introspection of a database made here.
 */
public class MysqlIntrospectorTest {
  private Connection myConnection;

  @Before
  public void setUp() throws Exception {
    // The statements run in order on one connection. Dropping first clears anything left from an
    // earlier run, and use intro_test makes every later unqualified name land in the new database.
    myConnection = TestServers.connect(TestServers.MYSQL_URL, TestServers.MYSQL_USER);
    TestServers.execute(myConnection,
      "drop database if exists intro_test",
      "create database intro_test",
      "use intro_test",
      "create table dept(id int auto_increment primary key, name varchar(30) not null, unique key dept_name(name)) comment 'departments'",
      "create table emp(id int primary key, dept_id int, salary decimal(10,2) default 0 comment 'monthly', note varchar(10) default 'x', " +
      "constraint emp_dept foreign key (dept_id) references dept(id) on delete cascade)",
      "create index emp_salary on emp(salary)",
      "create view rich as select * from emp where salary > 1000",
      "create function twice(x int) returns int deterministic return x * 2",
      "create trigger emp_touch before insert on emp for each row set new.note = coalesce(new.note, '-')");
  }

  @After
  public void tearDown() throws Exception {
    // Skipped when connecting failed and the field stayed null.
    if (myConnection != null) {
      TestServers.execute(myConnection, "drop database if exists intro_test");
      myConnection.close();
    }
  }

  @Test
  public void databaseComesIntoTheModel() {
    DBFacade facade = TestServers.facade(Mysql.RDBMS, myConnection);
    BasicModModel model = TestServers.newModel(Mysql.RDBMS);
    List<String> errors = new ArrayList<>();
    MysqlIntrospector introspector = new MysqlIntrospector();
    introspector.setErrorSink((message, error) -> errors.add(message));
    introspector.setOptions(new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.USER_SOURCES));
    // init, then attachToDB, then introspectAuto is the order every introspector follows in these
    // tests.
    introspector.init(model);
    introspector.attachToDB(facade);
    introspector.introspectAuto();
    assertTrue(errors.toString(), errors.isEmpty());

    // Reuses the lookup from the PostgreSQL test; the database appears as a schema in the model.
    String dump = ModelDescribing.describeTree(PostgresIntrospectorTest.schema(model, "intro_test"), false);
    assertTrue(dump, dump.contains("--  departments"));
    // int(11) is the display width the server reports for int, and the auto-increment key shows as
    // identity.
    assertTrue(dump, dump.contains("id: int(11) NN identity 1"));
    assertTrue(dump, dump.contains("dept_name: AK (name)"));
    // The default 0 on decimal(10,2) comes back as '0.00'.
    assertTrue(dump, dump.contains("salary: decimal(10,2) default '0.00'"));
    assertTrue(dump, dump.contains("note: varchar(10) default 'x'"));
    assertTrue(dump, dump.contains("emp_dept: foreign key (dept_id) -> dept (id) d:cascade"));
    assertTrue(dump, dump.contains("emp_touch: trigger before row insert"));
    assertTrue(dump, dump.contains("x: in int(11)"));
    assertTrue(dump, dump.contains("rich: view"));
    // MySQL reports VIEW as a view's table comment, and that text does not become a comment in the
    // model.
    assertFalse(dump, dump.contains("--  VIEW"));
  }
}
