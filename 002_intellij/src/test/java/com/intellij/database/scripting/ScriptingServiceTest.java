/*
 * Tests script generation from database models and the actions built on it. Scripts come from the
 * scripting service that the registered factory creates for a model. Several tests then run the
 * statements on a live PostgreSQL server or a fresh SQLite file and check cascading deletes,
 * uniqueness, defaults and triggers. In this way a script is judged by what it rebuilds as well as
 * by its text. Other tests open a project, register a data source and call registered actions
 * through a hand-built data context, reading the results from the clipboard or standard output.
 */
package com.intellij.database.scripting;

import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.srcStorage.DbSrcModelStorage;
import com.intellij.database.dataSource.srcStorage.DbSrcPath;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorage;
import com.intellij.database.dataSource.srcStorage.backend.DbSrcStorageManager;
import com.intellij.database.introspection.DBIntrospector;
import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.introspection.DBIntrospectorFactory;
import com.intellij.database.introspection.PostgresIntrospector;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.postgres.*;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.Sqlite;
import org.jetbrains.dekaf.core.BaseFacade;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.jdbc.DBExceptionRecognizer;
import org.jetbrains.dekaf.jdbc.JdbcIntermediateFacade;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.UUID;

import static org.junit.Assert.*;

/**
 * Scripts generated from a model by the registered scripting factory; object
 * sources written to the local source storage through the scripting service.
 */
public class ScriptingServiceTest {
  @BeforeClass
  public static void start() {
    // Both run once before any test, and the service and actions the tests fetch are then looked
    // up through the started host.
    ShopModel.start();
    com.intellij.database.util.DbSqlUtil.ensureSqlDialectsLoaded();
  }

  private static ScriptingService service(PostgresModel model) {
    // Each call creates a new service, so scripts from separate calls never mix; the create and
    // drop checks below use one each.
    return ServiceManager.getService(ScriptingFactory.class).createScriptingService(model, null);
  }

  @Test
  public void createScriptOfSchemaRunsOnPostgres() throws Exception {
    PostgresModModel model = ShopModel.create();
    ScriptingService service = service(model);
    // CREATE_COMPLETE on the schema scripts all of its objects. The expected text shows the
    // foreign key written inline on its column, with its cascade rule.
    service.makeScript(ScriptingTask.CREATE_COMPLETE, ShopModel.schema(model));
    String text = service.getScriptText();
    assertTrue(text, text.contains("create table orders\n(\n\tid int4 not null,\n\tcustomer_id int4\n" +
                                   "\t\tconstraint orders_customer_fk\n\t\t\treferences customer\n\t\t\t\ton delete cascade\n)"));

    // A random schema name keeps separate runs from colliding. Dashes are removed because
    // PostgreSQL does not allow them in an unquoted identifier.
    String schema = "script_" + UUID.randomUUID().toString().replace("-", "");
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/test", "postgres", "");
         Statement s = c.createStatement()) {
      s.execute("create schema " + schema);
      try {
        // With the search path set, the script's unqualified names are created in the new schema.
        s.execute("set search_path to " + schema);
        for (String statement : service.getScriptStatements()) s.execute(statement);
        s.execute("insert into customer values (1, 'ann')");
        s.execute("insert into orders values (10, 1)");
        // Deleting the customer must cascade to its order if the script kept the on delete rule.
        s.execute("delete from customer");
        try (ResultSet rs = s.executeQuery("select count(*) from orders")) {
          assertTrue(rs.next());
          assertEquals("the foreign key deletes with its customer", 0, rs.getInt(1));
        }
      }
      finally {
        // The schema is dropped with cascade in finally, so the server is left as found even when
        // an assertion fails.
        s.execute("drop schema " + schema + " cascade");
      }
    }
  }

  @Test
  public void registeredActionsGenerateForSelectedTable() throws Exception {
    // The opened project gives the data source storage and the element lookup a real project to
    // work in.
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("ddl").toString());
    LocalDataSource local = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), "jdbc:postgresql://localhost:5432/shop");
    local.setName("shop");
    PostgresModModel model = ShopModel.create();
    local.setModel(model);
    DataSourceStorage.getProjectStorage(project).addDataSource(local);
    // findElement maps the model table to the element that the actions act on.
    DbElement orders = DbImplUtil.findElement(DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId()), ShopModel.table(model, "orders"));
    // The context answers only the project and the selected elements; any other key gets null.
    DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project
                                    : LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId) ? new PsiElement[]{orders} : null;

    AnAction script = ActionManager.getInstance().getAction("DatabaseView.GenerateScript");
    AnActionEvent event = AnActionEvent.createFromAnAction(script, null, ActionPlaces.UNKNOWN, context);
    // update runs before actionPerformed, and the action must report itself enabled for the one
    // selected table.
    script.update(event);
    assertTrue(event.getPresentation().isEnabled());
    // Only the script action's run itself is checked here; the copy action below is the one whose
    // output is read.
    script.actionPerformed(event);

    AnAction copy = ActionManager.getInstance().getAction("DatabaseView.CopyDdlAction");
    copy.actionPerformed(AnActionEvent.createFromAnAction(copy, null, ActionPlaces.UNKNOWN, context));
    // The copy action leaves its DDL on the clipboard, read back here as a string.
    String ddl = CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor);
    assertTrue(ddl, ddl.startsWith("create table orders\n(\n\tid int4 not null,"));
    assertFalse("only the selected table", ddl.contains("create table customer"));
  }

  /**
   * init receives null here and the model is taken from the introspector afterwards, whereas the
   * PostgreSQL test below passes its own model to init.
   */
  private static BasicModel introspectSqlite(Connection c) throws Exception {
    DBFacade facade = new BaseFacade(new JdbcIntermediateFacade(Sqlite.RDBMS, c, DBExceptionRecognizer.PLAIN));
    facade.connect();
    DBIntrospector introspector = DBIntrospectorFactory.createIntrospector(new ModelFactory(new MemoryTextStorage()), facade, false);
    introspector.init(null);
    introspector.attachToDB(facade);
    introspector.introspectAuto();
    return introspector.getModel();
  }

  @Test
  public void sqliteScriptRecreatesTheDatabase() throws Exception {
    File dir = Files.createTempDirectory("lite").toFile();
    try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "a.db"));
         Statement s = c.createStatement()) {
      // This time the unique constraint is declared at table level, and the script is expected to
      // write it back inline on the column.
      s.execute("create table dept(id integer primary key autoincrement, name varchar(30) not null, unique (name))");
      s.execute("create table emp(id integer primary key, dept_id integer references dept(id) on delete cascade)");
      BasicModel model = introspectSqlite(c);
      ScriptingService service = ServiceManager.getService(ScriptingFactory.class).createScriptingService(model, null);
      assertTrue(service instanceof AbstractScriptingService);
      // the whole schema, without SQLite's own tables (sqlite_master, sqlite_sequence)
      service.makeScript(ScriptingTask.CREATE_COMPLETE, model.getRoot().getCurrentDatabase().getSchemas().iterator().next());
      String text = service.getScriptText();
      assertTrue(text, text.contains("\tid integer\n\t\tprimary key autoincrement,\n"));
      assertTrue(text, text.contains("\tname varchar(30) not null\n\t\tunique\n"));

      try (Connection copy = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "b.db"));
           Statement cs = copy.createStatement()) {
        // The script is replayed into a second, empty file in the same temporary folder.
        for (String statement : service.getScriptStatements()) cs.execute(statement);
        cs.execute("pragma foreign_keys = on");
        cs.execute("insert into dept(name) values ('a')");
        cs.execute("insert into emp values (1, 1)");
        try {
          // A second dept named a must be rejected by the unique key copied from the source
          // database.
          cs.execute("insert into dept(name) values ('a')");
          fail("the unique key came through");
        }
        catch (java.sql.SQLException expected) {
        }
        cs.execute("delete from dept");
        try (ResultSet rs = cs.executeQuery("select count(*) from emp")) {
          assertTrue(rs.next());
          assertEquals("the foreign key deletes with its department", 0, rs.getInt(1));
        }
      }
    }
    finally {
      // Both database files are removed with the folder, even when an assertion fails.
      FileUtil.delete(dir);
    }
  }

  @Test
  public void postgresSchemaRecreatedFromItsScript() throws Exception {
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/test", "postgres", "");
         Statement s = c.createStatement()) {
      // Schemas left by an earlier run are dropped first, so the create statements cannot fail on
      // existing names.
      s.execute("drop schema if exists script_a cascade");
      s.execute("drop schema if exists script_b cascade");
      s.execute("create schema script_a");
      s.execute("create schema script_b");
      try {
        s.execute("set search_path = script_a");
        s.execute("create type mood as enum ('sad', 'ok')");
        // The source schema holds an enum type, a serial key, a check, a partial index, a comment,
        // a trigger with its function and a procedure, and the script must carry each one across.
        s.execute("create table dept(id serial primary key, name varchar(30) not null unique, m mood default 'ok')");
        s.execute("create table emp(id integer primary key, dept_id integer references dept(id), salary numeric(10,2) check (salary >= 0))");
        s.execute("create index emp_salary on emp(salary) where salary > 0");
        s.execute("comment on table emp is 'people'");
        s.execute("create function touch() returns trigger language plpgsql as $$ begin new.salary = 1; return new; end $$");
        s.execute("create trigger emp_touch before insert on emp for each row execute procedure touch()");
        s.execute("create procedure hire(p integer) language sql as $$ insert into emp values (p, null, 0) $$");
        DBFacade facade = new BaseFacade(new JdbcIntermediateFacade(Postgres.RDBMS, c, DBExceptionRecognizer.PLAIN));
        facade.connect();
        // The introspector is made directly rather than through the factory, and it is given the
        // model to fill in init; the options ask for user sources.
        PostgresIntrospector introspector = new PostgresIntrospector();
        introspector.setOptions(new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.USER_SOURCES));
        BasicModModel model = new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
        introspector.init(model);
        introspector.attachToDB(facade);
        introspector.introspectAuto();
        // The source schema is picked by name from all schemas in the model.
        BasicSchema schema = com.intellij.util.containers.JBIterable.from(model.getRoot().getAllSchemas()).filter(o -> o.getName().equals("script_a")).first();

        ScriptingService service = ServiceManager.getService(ScriptingFactory.class).createScriptingService(model, null);
        service.makeScript(ScriptingTask.CREATE_COMPLETE, schema);
        // The partial index predicate comes back from the server with an explicit numeric cast,
        // and the script keeps it.
        assertTrue(service.getScriptText(), service.getScriptText().contains("create index emp_salary on emp (salary)\n\twhere salary > 0::numeric\n"));
        // Switching the search path replays the script into the empty second schema.
        s.execute("set search_path = script_b");
        for (String statement : service.getScriptStatements()) s.execute(statement);
        s.execute("insert into dept(name) values ('a')");
        s.execute("insert into emp values (1, 1, 5)");
        try (ResultSet rs = s.executeQuery("select d.m, e.salary from emp e join dept d on d.id = e.dept_id")) {
          assertTrue(rs.next());
          assertEquals("ok", rs.getString(1));
          // The inserted salary is 5, so reading 1 shows the before-insert trigger fired in the
          // copy, and reading ok shows the enum type and its default came over.
          assertEquals("the trigger and its function came through", 1, rs.getInt(2));
        }
        // Calling the procedure only has to succeed, which shows it was recreated.
        s.execute("call hire(2)");
      }
      finally {
        s.execute("drop schema script_a cascade");
        s.execute("drop schema script_b cascade");
      }
    }
  }

  @Test
  public void dataSourceSettingsCopiedAndPastedAsText() throws Exception {
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("settings").toString());
    LocalDataSource local = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), "jdbc:postgresql://localhost:5432/shop");
    local.setName("shop");
    DataSourceStorage storage = DataSourceStorage.getProjectStorage(project);
    storage.addDataSource(local);
    PsiElement source = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
    DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project
                                    : LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId) ? new PsiElement[]{source} : null;

    // Text with a blank before the marker is put on the clipboard first, so the paste action must
    // stay disabled for it.
    CopyPasteManager.getInstance().setContents(new java.awt.datatransfer.StringSelection(" #DataSourceSettings# leading blank"));
    AnAction paste = ActionManager.getInstance().getAction("DatabaseView.PasteDataSourceSettings");
    AnActionEvent pasteEvent = AnActionEvent.createFromAnAction(paste, null, ActionPlaces.UNKNOWN, context);
    paste.update(pasteEvent);
    assertFalse("text that does not start with the marker is not offered", pasteEvent.getPresentation().isEnabled());

    AnAction copy = ActionManager.getInstance().getAction("DatabaseView.CopyDataSourceSettings");
    // Copying the selected data source replaces the clipboard with its settings text, which starts
    // with the marker.
    copy.actionPerformed(AnActionEvent.createFromAnAction(copy, null, ActionPlaces.UNKNOWN, context));
    String text = CopyPasteManager.getInstance().getContents(DataFlavor.stringFlavor);
    assertTrue(text, text.startsWith("#DataSourceSettings#\n#LocalDataSource: shop\n#BEGIN#\n"));

    pasteEvent = AnActionEvent.createFromAnAction(paste, null, ActionPlaces.UNKNOWN, context);
    paste.update(pasteEvent);
    assertTrue(pasteEvent.getPresentation().isEnabled());
    // Pasting appends a second data source with the same URL but a new unique id.
    paste.actionPerformed(pasteEvent);
    assertEquals(2, storage.getDataSources().size());
    LocalDataSource pasted = storage.getDataSources().get(1);
    assertEquals("jdbc:postgresql://localhost:5432/shop", pasted.getUrl());
    assertNotEquals(local.getUniqueId(), pasted.getUniqueId());
  }

  @Test
  public void namesAreQuotedAndUnsupportedTasksSaySo() {
    PostgresModModel model = ShopModel.create();
    model.modify(PostgresModRoot.class, root -> {
      // A table name with a space and a column named by a reserved word both need double quotes in
      // the script.
      PostgresModTable t = root.getDatabases().get("shop").getSchemas().get("public").getTables().createOrGet("Order Items");
      PostgresModTableColumn c = t.getColumns().renewAt((short)1, "select");
      c.setDataType(DataTypeFactory.of("int4"));
    });
    ScriptingService service = service(model);
    service.makeScript(ScriptingTask.CREATE_COMPLETE, ShopModel.schema(model));
    assertTrue(service.getScriptText(), service.getScriptText().contains("create table \"Order Items\"\n(\n\t\"select\" int4\n)"));

    ScriptingService drop = service(model);
    drop.makeScript(ScriptingTask.DROP_COMPLETE, ShopModel.schema(model));
    String[] statements = drop.getScriptStatements();
    // The drop task gives a notice followed by one comment line per table: customer, orders and
    // the new one, four statements in all.
    assertEquals("-- Drop objects: not supported for POSTGRES yet\n", statements[0]);
    assertEquals(4, statements.length);
    assertTrue(java.util.Arrays.asList(statements).contains("-- table customer\n"));
  }

  @Test
  public void objectSourceIsStoredAsGenerated() throws Exception {
    File dir = Files.createTempDirectory("dbsrc").toFile();
    try {
      // the project's own source storage, so the application's (whose root is fixed when it is made) is left alone
      Project project = ProjectManager.getInstance().openProject(dir.getPath());
      String ds = "script-" + UUID.randomUUID();
      // The factory writes object sources into storage keyed by this random data source name, so
      // separate runs never share stored sources.
      PostgresModModel model = (PostgresModModel)DbSrcModelStorage.createFactory(project, ds).createModel(Postgres.RDBMS);
      // object sources are written in a write session off the UI thread, as the model loader does
      ApplicationManager.getApplication().executeOnPooledThread(() -> DbImplUtil.performSrcOperation(model, null, () -> model.writeSources(
        () -> model.modify(PostgresModRoot.class, root -> {
          // This runs inside modify, inside writeSources, inside the source operation, on a pooled
          // thread, and the trailing get blocks until all of it is done.
          PostgresModView v = root.getDatabases().createOrGet("db").getSchemas().createOrGet("public").getViews().createOrGet("v");
          // The source is a fixed prefix plus original text, each part with its own kind; the
          // stored file joins them and adds a line holding only the statement terminator.
          v.setSourceText(new SimpleCompositeText("CREATE VIEW v AS ", CompositeText.Kind.FIXED_TEXT,
                                                  "select 1 as one\n", CompositeText.Kind.ORIGINAL_TEXT));
        })))).get();
      DbSrcStorage storage = DbSrcStorageManager.getInstance(project).getStorage(ds, true);
      DbSrcStorageManager.getInstance(project).finish();
      BasicElement v = (BasicElement)model.getRoot().getDatabases().get("db").getSchemas().get("public").getViews().get("v");
      try (InputStream in = storage.getContentInputStream(DbSrcPath.of(v), true)) {
        assertNotNull(in);
        assertEquals("CREATE VIEW v AS select 1 as one\n;\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    }
    finally {
      // The temporary project folder is removed even when the test fails.
      FileUtil.delete(dir);
    }
  }

  /** Generate script from the start: the non-modal dialog shows the script generated for the selected schema. */
  @Test
  public void generateScriptDialogShowsTheScript() throws Exception {
    // A project is written on disk by hand: a data source list naming one SQLite data source, and
    // a stored model for it in which schema main holds table item with one integer column.
    File dir = Files.createTempDirectory("script").toFile();
    File models = new File(dir, ".idea/dataSources");
    assertTrue(models.mkdirs());
    // One random id ties the data source entry to the file name of its model.
    String uuid = UUID.randomUUID().toString();
    Files.writeString(new File(dir, ".idea/dataSources.xml").toPath(),
                      "<project version=\"4\"><component name=\"DataSourceManagerImpl\" format=\"xml\" multifile-model=\"true\">" +
                      "<data-source source=\"LOCAL\" name=\"lite\" uuid=\"" + uuid + "\"><driver-ref>sqlite.xerial</driver-ref>" +
                      "<jdbc-driver>org.sqlite.JDBC</jdbc-driver><jdbc-url>jdbc:sqlite:" + new File(dir, "a.db") + "</jdbc-url></data-source>" +
                      "</component></project>");
    Files.writeString(new File(models, uuid + ".xml").toPath(),
                      "<dataSource name=\"lite\"><database-model serializer=\"dbm\" rdbms=\"SQLITE\" format-version=\"4.6\"><root id=\"1\"/>" +
                      "<schema id=\"2\" parent=\"1\" name=\"main\"><current>1</current><visible>1</visible></schema>" +
                      "<table id=\"3\" parent=\"2\" name=\"item\"/><column id=\"4\" parent=\"3\" name=\"id\"><position>1</position>" +
                      "<data-type>integer|0</data-type></column></database-model></dataSource>");
    java.io.PrintStream stdout = System.out;
    java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(shown, true, StandardCharsets.UTF_8)); // where the dialog's texts go without a display
    try {
      // The host runs with the action name, the project folder and the target lite.main, that is
      // the data source then its schema, and must exit with 0. The real stdout is passed as the
      // host's output, while System.out is captured.
      assertEquals(0, com.intellij.idea.Main.run(new String[]{"action", "DatabaseView.GenerateScript", dir.getPath(), "lite.main"}, stdout));
    }
    finally {
      // System.out is restored in finally, so later tests print normally even if the run throws.
      System.setOut(stdout);
    }
    String text = shown.toString(StandardCharsets.UTF_8);
    // The captured text holds the dialog's title in brackets, followed by the script for the one
    // table in the stored model.
    assertTrue(text, text.contains("[SQL script generation]\ncreate table item\n(\n\tid integer\n)\n;"));
  }
}
