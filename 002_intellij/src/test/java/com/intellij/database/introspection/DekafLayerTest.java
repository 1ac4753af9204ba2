/*
 * Runs the dekaf query layer against a PostgreSQL server reached through TestServers. It checks
 * three things: that a row layout fills plain objects column by column with type conversion, that
 * a failed statement inside a transaction still lets the next query run, and that named query
 * texts come from a resource and are preprocessed with boolean flags and bindable parameters. Each
 * test closes its connection through try-with-resources.
 */
package com.intellij.database.introspection;

import com.intellij.database.queryRewriting.CommonPreprocessor;
import com.intellij.database.queryRewriting.MapEvaluator;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.InTransaction;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.exceptions.DBException;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;
import org.junit.Test;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.*;

/**
 * The JDBC layer the introspectors run on: named queries, macros and parameters, row layouts, transactions.
 */
public class DekafLayerTest {
  /**
   * Fields are filled from the selected columns by name; PostgreSQL folds the unquoted alias ID to
   * id. The conversions cover bigint, the one-byte "char", int2, the text 't' into a boolean, the
   * text '1 2 3' into long[] and a text array into String[]. The column other has no field and is
   * ignored.
   */
  static final class Row {
    long id;
    char kind;
    short position;
    String name;
    boolean flag;
    long[] ids;
    String[] labels;
  }

  @Test
  public void rowsFillObjectsByColumnName() throws Exception {
    try (Connection c = TestServers.connect(TestServers.PG_URL, TestServers.PG_USER)) {
      DBFacade facade = TestServers.facade(Postgres.RDBMS, c);
      SqlQuery<List<Row>> query = new SqlQuery<>(
        "select 7::bigint as ID, 'r'::\"char\" as kind, 3::int2 as position, ? as name, 't' as flag, " +
        "'1 2 3'::text as ids, array['a','b'] as labels, 'ignored' as other",
        Layouts.listOf(Layouts.structOf(Row.class)));
      // The cast picks the overload that returns a result, since the lambda fits the no-result
      // form as well; the single ? is bound to x.
      List<Row> rows = facade.inTransaction((InTransaction<List<Row>>)tran -> tran.query(query).withParams("x").run());
      assertEquals(1, rows.size());
      Row row = rows.get(0);
      assertEquals(7, row.id);
      assertEquals('r', row.kind);
      assertEquals(3, row.position);
      assertEquals("x", row.name);
      assertTrue(row.flag);
      assertArrayEquals(new long[]{1, 2, 3}, row.ids);
      assertArrayEquals(new String[]{"a", "b"}, row.labels);
    }
  }

  @Test
  public void failedQueryLeavesTheTransactionUsable() throws Exception {
    try (Connection c = TestServers.connect(TestServers.PG_URL, TestServers.PG_USER)) {
      DBFacade facade = TestServers.facade(Postgres.RDBMS, c);
      Integer value = facade.inTransaction((InTransaction<Integer>)tran -> {
        try {
          tran.query(new SqlQuery<>("select * from no_such_table_here", Layouts.existence())).run();
          fail("the query must fail");
        }
        catch (DBException e) {
          assertTrue(e.getMessage(), e.getMessage().contains("no_such_table_here"));
          // The exception carries the statement text exactly as it was given.
          assertEquals("select * from no_such_table_here", e.statementText);
        }
        // PostgreSQL rejects further statements in a transaction once one has failed, so getting
        // 42 back on the same transaction shows the layer recovers after a failed query.
        return tran.query(new SqlQuery<>("select 42", Layouts.singleOf(Integer.class))).run();
      });
      assertEquals(Integer.valueOf(42), value);
      // Once inTransaction returns, the connection is back in auto-commit mode.
      assertTrue(c.getAutoCommit());
    }
  }

  @Test
  public void scriptumSectionsAndMacros() {
    // Query texts are looked up by section name in the resource PostgresIntroQueries.sql, which
    // the error for an unknown name mentions.
    Scriptum scriptum = Scriptum.of(PostgresIntroQueries.class);
    String text = scriptum.getText("RetrieveTables");
    assertTrue(text, text.startsWith("select C.relkind as table_kind"));
    try {
      scriptum.getText("NoSuchQuery");
      fail();
    }
    catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().contains("PostgresIntroQueries.sql"));
    }

    // Case-insensitive keys, so lookups by name ignore case.
    Map<String, Object> parameters = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    parameters.put("V12", true);
    parameters.put("INCREMENT", true);
    parameters.put("schema_id", 2200L);
    parameters.put("since_state", 5L);
    // Evaluates flags against the map, switches conditional parts on or off, and replaces
    // parameter references with ? while collecting their values in order.
    CommonPreprocessor preprocessor = new CommonPreprocessor(true, new MapEvaluator(parameters));
    String sql = preprocessor.apply(text);
    // With V12 set, the oids column becomes the constant false and the old expression survives
    // only inside a comment. INCREMENT adds the since_state filter, so two values are bound in
    // order: 2200, then 5.
    assertTrue(sql, sql.contains("false as table_with_oids"));
    assertTrue(sql, sql.contains("/* C.relhasoids as table_with_oids"));
    assertTrue(sql, sql.contains("C.relnamespace = ?"));
    assertTrue(sql, sql.contains("? < greatest(C.xmin::text::bigint,"));
    assertArrayEquals(new Object[]{2200L, 5L}, preprocessor.getBindableParameters());

    // The same preprocessor is reused, and its bindable parameters follow the latest apply.
    // Without the flags, the oids column is read again and the incremental filter drops out,
    // leaving only 2200.
    parameters.remove("INCREMENT");
    parameters.remove("V12");
    sql = preprocessor.apply(text);
    assertTrue(sql, sql.contains("C.relhasoids as table_with_oids"));
    assertArrayEquals(new Object[]{2200L}, preprocessor.getBindableParameters());
  }
}
