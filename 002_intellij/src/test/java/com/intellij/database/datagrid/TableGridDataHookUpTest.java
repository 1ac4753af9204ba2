/*
 * Tests the grid of a database table against a request broker whose producer only records
 * requests. The test then answers each query by hand through answer. The first test follows a
 * query through paging, sort, filter and a pending edit. The second test checks the parameterized
 * INSERT that the JDBC engine builds for a new row. Both tests build their table with personTable.
 */
package com.intellij.database.datagrid;

import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.QueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModKey;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import com.intellij.database.model.postgres.PostgresModTable;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Postgres;
import org.junit.After;
import org.junit.Test;

import javax.swing.SwingUtilities;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The grid of a table: each load asks the bus for a page of a SELECT built from the table, the filter and the
 * sort order; the rows that come back fill the model and the page; an edited cell goes out as an update request.
 */
public class TableGridDataHookUpTest {
  private final ProjectImpl myProject = new ProjectImpl(null);
  /**
   * Every request the broker hands to the producer (registered below), kept in arrival order. The
   * answer method always replies to the last one.
   */
  private final List<DataRequest> myRequests = new ArrayList<>();

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  /**
   * Builds an in-memory Postgres model with database "test", schema "public" and table "person".
   * The table has an int4 "id" column, a varchar(20) "name" column and a primary key on id, and
   * the method returns that table.
   */
  private static DasTable personTable() {
    PostgresModModel model = (PostgresModModel)new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
    model.modify(PostgresModRoot.class, root -> {
      PostgresModDatabase db = root.getDatabases().createOrGet("test");
      PostgresModSchema schema = db.getSchemas().createOrGet("public");
      PostgresModTable table = schema.getTables().createOrGet("person");
      // renewAt places the columns at positions 1 and 2, which fixes their order in the table.
      table.getColumns().renewAt((short)1, "id").setDataType(DataTypeFactory.of("int4"));
      table.getColumns().renewAt((short)2, "name").setDataType(DataTypeFactory.of("varchar(20)"));
      PostgresModKey pk = table.getKeys().createOrGet("person_pk");
      pk.setPrimary(true);
      pk.setColNames("id");
    });
    return model.getRoot().getDatabases().get("test").getSchemas().get("public").getTables().get("person");
  }

  /** The answer of a producer to the last query request: two columns and the rows given. */
  private void answer(SimpleRequestBroker broker, Object[]... rows) throws Exception {
    // Precondition: the last recorded request is a QueryRequest; otherwise this cast throws.
    DataRequest.QueryRequest request = (DataRequest.QueryRequest)myRequests.get(myRequests.size() - 1);
    // This context drops any exception reported while the rows are fed in.
    DataRequest.Context context = new DataRequest.Context(null, request, DataRequest.NONE) {
      @Override
      public void reportException(@NotNull Throwable th, Object details) {
      }
    };
    // The context carries the request's query text, so the consumer can tie the rows to that
    // query.
    context.query.set(request.query);
    DataConsumer consumer = broker.getDataConsumer();
    consumer.setColumns(context, 0, new DataConsumer.Column[]{
      new DataConsumer.Column(0, "id", Types.INTEGER, "int4", Integer.class.getName()),
      new DataConsumer.Column(1, "name", Types.VARCHAR, "varchar", String.class.getName())}, request.constraints.offset);
    List<DataConsumer.Row> list = new ArrayList<>();
    // Row numbers continue from the request's offset. For example, offset 3 with one row gives
    // that row the number 3.
    for (int i = 0; i < rows.length; i++) list.add(DataConsumer.Row.create(request.constraints.offset + i, rows[i]));
    consumer.addRows(context, list);
    // These calls report the row count and resolve the promise, which ends the request.
    consumer.afterLastRowAdded(context, rows.length);
    request.getPromise().setResult(null);
    // Running an empty task with invokeAndWait waits until the events queued earlier on the Swing
    // event thread have run. Model updates made there are then visible to the asserts that follow.
    SwingUtilities.invokeAndWait(() -> {});
  }

  @Test
  public void pagesSortFilterAndEdits() throws Exception {
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, "table");
    broker.addProducer(myRequests::add);
    DatabaseTableGridDataHookUp hookUp = new DatabaseTableGridDataHookUp(myProject, null, broker);
    hookUp.setDatabaseTable(personTable());
    // The page size is 2, yet the first query asks for LIMIT 3, one row more than the page size.
    hookUp.getPageModel().setPageSize(2);
    GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = new GridRequestSource<>(null, null);

    hookUp.getLoader().loadFirstPage(source);
    DataRequest.QueryRequest first = (DataRequest.QueryRequest)myRequests.get(0);
    assertEquals("SELECT t.* FROM public.person t LIMIT 3", first.query);
    // Offsets are 1-based: the first page starts at row 1, and the page model below shows rows 1
    // to 2.
    assertEquals(1, first.constraints.offset);
    answer(broker, new Object[]{1, "Ann"}, new Object[]{2, "Bob"});
    GridModel<DataConsumer.Row, DataConsumer.Column> model = hookUp.getModel();
    assertEquals(2, model.getRowCount());
    assertEquals(1, hookUp.getPageModel().getPageStart());
    assertEquals(2, hookUp.getPageModel().getPageEnd());

    // The ordering and the filter text are both set before applyFilter, so the single new query
    // carries both the WHERE and the ORDER BY.
    hookUp.setOrdering(Collections.singletonList(RowSortOrder.desc(ModelIndex.forColumn(model, 1))));
    hookUp.getFilteringModel().setFilterText("id > 0");
    hookUp.getLoader().applyFilter(source);
    DataRequest.QueryRequest sorted = (DataRequest.QueryRequest)myRequests.get(1);
    assertTrue(sorted.query, sorted.query.contains("WHERE id > 0"));
    assertTrue(sorted.query, sorted.query.contains("ORDER BY name DESC"));
    answer(broker, new Object[]{2, "Bob"}, new Object[]{1, "Ann"});

    hookUp.getLoader().loadNextPage(source);
    // The next page starts at offset 3, which is the first offset 1 plus the page size 2.
    assertEquals(3, ((DataRequest.QueryRequest)myRequests.get(2)).constraints.offset);
    answer(broker, new Object[]{3, "Cid"});
    // After a page change the model holds only that page's rows, here one row.
    assertEquals(1, model.getRowCount());
    assertEquals(3, hookUp.getPageModel().getPageStart());

    // an edit is kept as a pending change; without a writable data source no DML request goes out
    int sent = myRequests.size();
    hookUp.getMutator().mutate(source, ModelIndexSet.forRows(model, 0), ModelIndexSet.forColumns(model, 1), "Cy");
    // The edit is recorded as a MODIFY of row 0 and is not yet a request.
    assertEquals(MutationType.MODIFY, hookUp.getMutator().getMutationType(ModelIndex.forRow(model, 0)));
    hookUp.getMutator().submit(source, false);
    // The unchanged request count shows that submit sent nothing.
    assertEquals(sent, myRequests.size());
  }

  @Test
  public void insertOfARowBecomesParameterizedDml() {
    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(myProject, "console");
    LocalDataSource dataSource = new LocalDataSource("pg", "org.postgresql.Driver", "jdbc:postgresql://localhost:5432/test", "postgres", "");
    JdbcEngine engine = new JdbcEngine(myProject, broker, dataSource, null);
    DataConsumer.Column id = new DataConsumer.Column(0, "id", Types.INTEGER, "int4", Integer.class.getName());
    DataConsumer.Column name = new DataConsumer.Column(1, "name", Types.VARCHAR, "varchar", String.class.getName());
    // The id cell holds the reserved GENERATED value, not a number.
    DataConsumer.Row row = DataConsumer.Row.create(1, new Object[]{ReservedCellValue.GENERATED, "Dee"});
    // The mutation lists both columns, yet only the name should reach the SQL, as checked below.
    RowMutation mutation = new RowMutation(row, Arrays.asList(new ColumnQueryData(id, row.values[0]), new ColumnQueryData(name, "Dee")));
    DmlMutationContext context = new DmlMutationContext(Collections.singletonList(mutation), Arrays.asList(id, name), personTable());
    DataRequest.InsertRequest request = (DataRequest.InsertRequest)DataRequest.newInsertRequest(DataRequest.newOwnerEx(myProject), context);

    QueryData data = engine.buildDataForInsert(request);
    RowQueryData insert = data.getUpdateData().get(0).getQueryData();
    // the generated key is left to the database: only the name is a parameter
    assertEquals(1, insert.getColumnsData().size());
    assertEquals("Dee", insert.getColumnsData().get(0).getObject());
    // The table and column names are quoted and schema-qualified, and the single placeholder
    // stands for the name.
    assertEquals("INSERT INTO \"public\".\"person\" (\"name\") VALUES (?)", insert.getSql());
  }
}
