/*
 * Checks native SQLite introspection end to end: a database file is built in a temporary folder,
 * the introspector the factory picks for a JDBC-backed facade reads it, and the model's text dump
 * is searched for each object. The class setup must run first, so that the host and the SQL
 * dialects are in place before any CREATE text is parsed. Inside the test, the error sink and
 * options are set before init, and init comes before attach and introspectAuto.
 */
package com.intellij.database.introspection;

import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.idea.Main;
import org.jetbrains.dekaf.Sqlite;
import org.jetbrains.dekaf.core.DBFacade;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Native SQLite introspection of a database file through the JDBC driver; the CREATE texts are parsed with the
 * SQLite dialect to recover keys, checks and conflict clauses.
 */
public class SqliteIntrospectorTest {
  /**
   * JUnit gives each test a fresh folder and deletes it afterwards, so the database file does not
   * outlive the test.
   */
  @Rule public TemporaryFolder myFolder = new TemporaryFolder();

  @BeforeClass
  public static void start() throws Exception {
    // the start registers the parts; the SQL dialects are loaded as the host loads them
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    DbSqlUtil.ensureSqlDialectsLoaded();
  }

  @Test
  public void databaseFileComesIntoTheModel() throws Exception {
    // newFile creates an empty file, and SQLite opens a zero-length file as an empty database.
    String url = "jdbc:sqlite:" + myFolder.newFile("intro.db").getPath();
    try (Connection c = DriverManager.getConnection(url)) {
      TestServers.execute(c,
        "create table dept(id integer primary key autoincrement, name varchar(30) not null unique on conflict replace)",
        "create table emp(id integer primary key, dept_id integer references dept(id) on delete cascade, " +
        "note text check (length(note) < 100))",
        "create index emp_note on emp(note)",
        "create view emps as select id, note from emp",
        "create trigger emp_touch after insert on emp begin select 1; end");
      DBFacade facade = TestServers.facade(Sqlite.RDBMS, c);
      ModelFactory factory = new ModelFactory(new MemoryTextStorage());
      DBIntrospector introspector = DBIntrospectorFactory.createIntrospector(factory, facade, false);
      assertTrue(introspector instanceof SqliteIntrospector);
      List<String> errors = new ArrayList<>();
      // Only the message is kept; the error object is dropped, and the joined list becomes the
      // assertion text if the check below fails.
      introspector.setErrorSink((message, error) -> errors.add(message));
      introspector.setOptions(new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.USER_SOURCES));
      introspector.init(null);
      introspector.attachToDB(facade);
      introspector.introspectAuto();
      // This is checked before the dump, so a parse failure reports its own messages rather than
      // showing up as a missing line.
      assertTrue(errors.toString(), errors.isEmpty());

      String dump = ModelDescribing.describeTree(introspector.getModel().getRoot(), false);
      // The autoincrement primary key comes out as an identity column.
      assertTrue(dump, dump.contains("id: integer identity 1"));
      // SQLite names the index behind an inline unique constraint sqlite_autoindex_<table>_<n>;
      // the key keeps that link and the conflict clause parsed from the CREATE text.
      assertTrue(dump, dump.contains("AK (name) (underlying index sqlite_autoindex_dept_1) on conflict replace"));
      assertTrue(dump, dump.contains("foreign key (dept_id) -> dept (id) d:cascade"));
      assertTrue(dump, dump.contains("check (length(note) < 100)"));
      assertTrue(dump, dump.contains("emp_note: index (note)"));
      assertTrue(dump, dump.contains("emp_touch: trigger after row insert"));
      assertTrue(dump, dump.contains("emps: view"));
      // NOCASE is a built-in SQLite collation, so it appears in the model although no statement
      // created it.
      assertTrue(dump, dump.contains("NOCASE: collation"));
    }
  }
}
