/*
 * Imports a CSV file into a real PostgreSQL table. setUp connects through the JDBC driver,
 * recreates schema "imp" and writes a three-record temporary CSV file. The test creates the target
 * table from schema-editor DDL and maps each CSV field to a table column. It then runs the import
 * executor through a connection wrapper and reads the rows back to compare them. tearDown drops
 * the schema and deletes the file. If no server accepts the connection, the test is skipped and
 * does not fail.
 */
package com.intellij.database.dbimport;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dbimport.csv.CsvInputType;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresSchema;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatement;
import com.intellij.database.remote.jdbc.impl.RemoteBatchPreparedStatementImpl;
import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.dekaf.Postgres;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.*;

/**
 * A CSV file imported into a PostgreSQL table: the table made by the schema editor's DDL, the rows inserted by
 * the import executor with the statements of the dialect's ImportManager. Skipped when no server answers.
 */
public class CsvImportTest {
  /**
   * The URL comes from the system property test.pg.url, with a local default.
   */
  private static final String URL = System.getProperty("test.pg.url", "jdbc:postgresql://localhost:5432/test");
  private Connection myConnection;
  private File myCsv;

  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  @Before
  public void setUp() throws Exception {
    try {
      // The user comes from the system property test.pg.user, defaulting to postgres, and the
      // password is empty.
      myConnection = DriverManager.getConnection(URL, System.getProperty("test.pg.user", "postgres"), "");
    }
    catch (SQLException e) {
      // assumeNoException ends setUp with a skipped test when the connection fails.
      Assume.assumeNoException("no database server at " + URL, e);
    }
    // The schema is dropped before it is created, so a schema left by an earlier run does not get
    // in the way.
    execute("drop schema if exists imp cascade", "create schema imp");
    myCsv = File.createTempFile("people", ".csv");
    // The second record has an empty third field, which is expected to arrive as a null date.
    Files.writeString(myCsv.toPath(), "1,ann,2001-02-03\n2,bob,\n3,cy,1999-12-31\n");
  }

  @After
  public void tearDown() throws Exception {
    // myConnection is null when setUp stopped before connecting, so cleanup of the database only
    // runs after a connection was made.
    if (myConnection != null) {
      execute("drop schema if exists imp cascade");
      myConnection.close();
    }
    if (myCsv != null) myCsv.delete();
  }

  private void execute(String... statements) throws SQLException {
    try (Statement s = myConnection.createStatement()) {
      // All statements run in the given order on one Statement, which is closed afterwards.
      for (String statement : statements) s.execute(statement);
    }
  }

  /** The connection as the JDBC process hands it out: batches of records go through the project's batch statement there. */
  private DatabaseConnection connection() {
    // Wraps the test's own JDBC connection. The override makes batch inserts go through
    // RemoteBatchPreparedStatementImpl on that same connection.
    return new DatabaseConnection(new LocalDataSource(), myConnection, null) {
      @Override
      public RemoteBatchPreparedStatement prepareBatchStatement(RemoteBatchPreparedStatementImpl.Configuration configuration) {
        return new RemoteBatchPreparedStatementImpl(myConnection, configuration);
      }
    };
  }

  /**
   * Adds the column to the table and returns it. The list built below therefore follows the field
   * order of the CSV file: id, name, born.
   */
  private static DeColumn column(DeTable table, String name, String type) {
    DeColumn column = new DeColumn(name, table, table.model);
    column.dataType = type;
    table.columns.add(column);
    return column;
  }

  @Test
  public void csvRowsLandInTheTable() throws Exception {
    PostgresModModel model = (PostgresModModel)new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
    // The in-memory model needs schema "imp" so that it matches the schema that setUp created on
    // the server.
    model.modify(PostgresModRoot.class, root -> root.getDatabases().createOrGet("test").getSchemas().createOrGet("imp"));
    PostgresSchema schema = model.getRoot().getDatabases().get("test").getSchemas().get("imp");
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("import").toString());
    LocalDataSource local = new LocalDataSource(DatabaseDriverManager.getInstance().getDriver("postgresql"), URL);
    DataSourceStorage.getProjectStorage(project).addDataSource(local);
    // The data source is looked up by the unique id of the local source just added, and it must be
    // found.
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(local.getUniqueId());
    assertNotNull(dataSource);
    DatabaseEditorContext context = new DatabaseEditorContext(project, PostgresDialect.INSTANCE, model, dataSource, schema, null);

    // the target table, created with the schema editor's DDL as the import dialog does for a new table
    SchemaExportHelper export = new SchemaEditorHelper(context).createExportHelper(model);
    DeNamespace namespace = export.export(schema, false);
    DeTable table = new DeTable("people", namespace, export.getModel());
    List<DeColumn> columns = List.of(column(table, "id", "int4"), column(table, "name", "varchar(20)"), column(table, "born", "date"));
    // The table becomes a root of the exported model before DDL is generated from that model.
    export.getModel().addRoot(table);
    // splitStatements yields separate statements, and each one is run on its own below.
    DdlBuilder ddl = new DdlBuilder().withDialect(PostgresDialect.INSTANCE).qualifyReferences(true).splitStatements(true);
    for (String statement : new SchemaEditorHelper(context).create(table, null).fix().generate(ddl, export.getModel()).getStatements()) {
      execute(statement);
    }

    List<DataConsumer.Column> producers = new ArrayList<>();
    List<AutoValueDescriptor> consumers = new ArrayList<>();
    LinkedHashMap<AutoValueDescriptor, com.intellij.database.datagrid.mutating.ColumnDescriptor> mapping = new LinkedHashMap<>();
    // Pairs CSV field i, named "C" plus i+1 and read as text, with table column i. This gives C1
    // to id, C2 to name and C3 to born, and the LinkedHashMap keeps that order.
    for (int i = 0; i < columns.size(); i++) {
      DataConsumer.Column producer = new DataConsumer.Column(i, "C" + (i + 1), Types.VARCHAR, "text", String.class.getName());
      AutoValueDescriptor consumer = ImportUtil.createDescriptor(columns.get(i), true);
      producers.add(producer);
      consumers.add(consumer);
      mapping.put(consumer, producer);
    }
    VirtualFile file = LocalFileSystem.getInstance().findFileByIoFile(myCsv);
    CsvInputType inputType = new CsvInputType(file, 10_000);
    // Rejected records are written to this writer. It must stay empty, as the last assert checks.
    StringWriter errors = new StringWriter();
    ImportInfo info = new ImportInfo.Builder()
      .csvFormat(DatabaseSettings.CSV_FORMAT)
      .consumer(table)
      .producerName(myCsv.getName())
      .importType(ImportType.EXISTING_TABLE)
      .inputType(inputType)
      .errorTaskInfo(new HandleErrorTask.ErrorTaskInfo(() -> errors, null))
      .producers(producers)
      .editorContext(context)
      .mapping(mapping)
      .consumers(consumers)
      .build();

    execute("set search_path = imp");  // the data source switches to the target schema first
    ImportManager manager = ImportManager.of(PostgresDialect.INSTANCE, null);
    // Asking for 2 rows gives two value tuples, each with one placeholder per mapped column.
    assertEquals("rows go in several at a time", "INSERT INTO people (id, name, born) VALUES (?, ?, ?),(?, ?, ?)", manager.getInsertStatement(info, 2));

    ErrorHandler errorHandler = new ErrorHandler();
    // The executor reads its records from the CSV input. The error handler's summary becomes the
    // failure message when execute returns false.
    boolean ok = new ImportDatabaseModifier.ImportExecutor(info, project, PostgresDialect.INSTANCE, new LocalDataSource(), inputType.createInput(info))
      .execute(new EmptyProgressIndicator(), connection(), errorHandler);
    assertTrue(errorHandler.getSummary(), ok);
    List<String> rows = new ArrayList<>();
    // The rows are read back ordered by id, so the list compares in a fixed order.
    try (Statement s = myConnection.createStatement(); ResultSet rs = s.executeQuery("select id, name, born from imp.people order by id")) {
      while (rs.next()) rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getDate(3));
    }
    assertEquals(List.of("1 ann 2001-02-03", "2 bob null", "3 cy 1999-12-31"), rows);
    assertEquals("no rejected records", "", errors.toString());
  }
}
