/*
 * Each test gets a new instance and therefore a new shop model, built after ShopModel.start() has
 * run once for the class. Every DdlBuilder splits statements, so getStatements() returns one list
 * entry per statement and each is compared whole. The checks cover table creation with keys,
 * inserts and added columns in PostgreSQL, auto-increment triggers in Db2, and identifier quoting
 * in PostgreSQL, MySQL and MSSQL.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.util.DdlBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * The dialects write DDL and DML text from the model: CREATE TABLE with keys, INSERT, quoting per vendor.
 */
public class DdlTextTest {
  private final PostgresModModel myModel = ShopModel.create();

  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  @Test
  public void createTablesThenTheirForeignKeys() {
    DatabaseDialectEx pg = DatabaseDialects.findByFamily(DatabaseFamilyId.POSTGRES);
    // The dialect is found by family and is the shared PostgreSQL singleton.
    assertSame(PostgresDialect.INSTANCE, pg);
    DasTable customer = ShopModel.table(myModel, "customer"), orders = ShopModel.table(myModel, "orders");
    DdlBuilder ddl = new DdlBuilder().withDialect(pg).splitStatements(true);
    // The foreign key is not part of orders' CREATE TABLE but comes as an ALTER TABLE after both
    // tables, so it never refers to a table not yet created.
    pg.sqlCreateTable(ddl, List.of(customer, orders), false, null);
    assertEquals(List.of("CREATE TABLE customer\n(\n    id int4 PRIMARY KEY NOT NULL,\n    name varchar(100)\n)",
                         "CREATE TABLE orders\n(\n    id int4 NOT NULL,\n    customer_id int4\n)",
                         "ALTER TABLE orders ADD FOREIGN KEY (customer_id) REFERENCES customer (id) ON DELETE CASCADE"),
                 ddl.getStatements());
    DdlBuilder insert = new DdlBuilder().withDialect(pg).splitStatements(true);
    // newStatement() closes the first insert, so the MSSQL insert below becomes a second list
    // entry.
    pg.sqlInsertInto(insert, customer, List.of("id", "name"), List.of("?", "?")).newStatement();
    // With no columns and no values the insert takes the DEFAULT VALUES form.
    MssqlDialect.INSTANCE.sqlInsertInto(insert, customer, List.of(), List.of());
    assertEquals(List.of("INSERT INTO customer (id, name) VALUES (?, ?)", "INSERT INTO customer DEFAULT VALUES"), insert.getStatements());
    // a NOT NULL column of a type without length or scale keeps its NOT NULL
    DdlBuilder add = new DdlBuilder().withDialect(pg).splitStatements(true);
    // The first column of customer is id, int4 NOT NULL, which has neither length nor scale.
    pg.sqlAddColumn(add, DasUtil.getColumns(customer).first(), DasUtil.NO_ATTRS);
    assertEquals(List.of("ALTER TABLE customer ADD id int4 NOT NULL"), add.getStatements());
  }

  @Test
  public void autoIncrementTriggersOfSameNamedColumnsDiffer() {
    DdlBuilder ddl = new DdlBuilder().withDialect(Db2Dialect.INSTANCE).splitStatements(true);
    for (String table : List.of("customer", "orders")) {
      // The first column of each table is id, so both calls add to a column of the same name.
      Db2Dialect.INSTANCE.sqlAddColumnAutoIncrement(ddl, DasUtil.getColumns(ShopModel.table(myModel, table)).first());
    }
    List<String> statements = ddl.getStatements();
    // Four statements: two for each of the two tables.
    assertEquals(4, statements.size());
    // a sequence and a trigger per column; the triggers of the two "id" columns must not clash
    assertEquals(List.of("CREATE TRIGGER \"customer_id_trigger\"", "CREATE TRIGGER \"orders_id_trigger\""),
                 List.of(statements.get(1).split("\n")[0], statements.get(3).split("\n")[0]));
  }

  @Test
  public void quotingFollowsTheVendor() {
    DatabaseDialectEx pg = PostgresDialect.INSTANCE, my = MysqlDialect.INSTANCE;
    // A quoted name keeps its case inside double quotes in PostgreSQL, back ticks in MySQL and
    // brackets in MSSQL below.
    assertEquals("\"Order\"", pg.quoteIdentifier("Order", true, false));
    assertEquals("reserved", "\"user\"", pg.quoteIdentifier("user", false, false));
    assertEquals("plain", pg.quoteIdentifier("plain", false, false));
    assertEquals("`Order`", my.quoteIdentifier("Order", true, false));
    assertEquals("`key`", my.quoteIdentifier("key", false, false));
    assertEquals("[a b]", MssqlDialect.INSTANCE.quoteIdentifier("a b", false, false));
  }
}
