/*
 * Builds the fixed two-table PostgreSQL model that the DDL and scripting tests share, and gives
 * lookups back into it. start brings up the host once per test class. create makes a fresh
 * in-memory model on each call and fills it in a single modify step, so tests never share mutable
 * model state. schema and table read objects back by fixed names, which must match the names
 * written in create.
 */
package com.intellij.database.model;

import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.postgres.*;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.idea.Main;
import org.jetbrains.dekaf.Postgres;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * A small PostgreSQL model for the DDL tests: db "shop", schema "public", tables "customer"(id pk, name) and
 * "orders"(id, customer_id fk → customer on delete cascade).
 */
public final class ShopModel {
  private ShopModel() {
  }

  /** Registers the parts as the start does (the SQL dialects the DDL writer asks for come from plugin.xml). */
  public static void start() {
    try {
      // Output goes to a discarded buffer so the start prints nothing, and any failure becomes an
      // AssertionError so callers need no throws clause.
      Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    }
    catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  public static PostgresModModel create() {
    PostgresModModel model = (PostgresModModel)new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
    model.modify(PostgresModRoot.class, root -> {
      PostgresModDatabase db = root.getDatabases().createOrGet("shop");
      db.setCurrent(true);
      db.setVisible(true);
      PostgresModSchema schema = db.getSchemas().createOrGet("public");
      schema.setCurrent(true);
      schema.setVisible(true);
      PostgresModTable customer = schema.getTables().createOrGet("customer");
      column(customer, 1, "id", "int4", true);
      column(customer, 2, "name", "varchar(100)", false);
      // Keys refer to columns by name only, so these strings must match the column names created
      // above.
      PostgresModKey pk = customer.getKeys().createOrGet("customer_pk");
      pk.setPrimary(true);
      pk.setColNames("id");
      PostgresModTable orders = schema.getTables().createOrGet("orders");
      column(orders, 1, "id", "int4", true);
      column(orders, 2, "customer_id", "int4", false);
      PostgresModForeignKey fk = orders.getForeignKeys().createOrGet("orders_customer_fk");
      fk.setColNames("customer_id");
      fk.setRefTableName("customer");
      fk.setRefColNames(List.of("id"));
      // The scripting tests rely on this rule: deleting a customer must remove its orders.
      fk.setOnDelete(CascadeRule.cascade);
    });
    return model;
  }

  public static PostgresSchema schema(PostgresModel model) {
    return model.getRoot().getDatabases().get("shop").getSchemas().get("public");
  }

  public static DasTable table(PostgresModel model, String name) {
    return (DasTable)schema(model).getTables().get(name);
  }

  private static void column(PostgresModTable table, int pos, String name, String type, boolean notNull) {
    // renewAt puts the column at the given position; the int is narrowed to short, so positions
    // must stay within short range.
    PostgresModTableColumn c = table.getColumns().renewAt((short)pos, name);
    c.setDataType(DataTypeFactory.of(type));
    c.setNotNull(notNull);
  }
}
