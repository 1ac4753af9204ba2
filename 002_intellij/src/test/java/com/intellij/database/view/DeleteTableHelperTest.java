/*
 * Checks DeleteTableHelper's table ordering on the shop model, where orders has a foreign key to
 * customer. Each test gets fresh model and table fields, because JUnit creates a new instance per
 * test, so the tables added in one test don't reach another. The input lists are given in the
 * opposite of the expected order, so passing requires the helper to reorder them.
 */
package com.intellij.database.view;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.postgres.*;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The FK-aware order in which the drop and truncate tools delete tables and the import inserts into them.
 */
public class DeleteTableHelperTest {
  private final PostgresModModel myModel = ShopModel.create();
  private final DasTable myCustomer = ShopModel.table(myModel, "customer");
  private final DasTable myOrders = ShopModel.table(myModel, "orders");

  @Test
  public void referencingTablesGoFirstOnDeleteAndLastOnInsert() {
    // orders references customer, so it is deleted before customer and inserted after it.
    assertEquals(List.of(myOrders, myCustomer), DeleteTableHelper.getDeletionOrder(myModel, new ArrayList<>(List.of(myCustomer, myOrders)), true));
    assertEquals(List.of(myCustomer, myOrders), DeleteTableHelper.getInsertionOrder(myModel, new ArrayList<>(List.of(myOrders, myCustomer))));
  }

  @Test
  public void aTableReferencingAnotherGoesAfterItWhenBothAreReferenced() {
    // orders -> customer, line -> orders, note -> line: orders and line both reference and are referenced
    myModel.modify(PostgresModRoot.class, root -> {
      PostgresModSchema schema = root.getDatabases().createOrGet("shop").getSchemas().createOrGet("public");
      foreignKey(schema.getTables().createOrGet("line"), "orders");
      foreignKey(schema.getTables().createOrGet("note"), "line");
    });
    DasTable line = ShopModel.table(myModel, "line");
    // note is left out of the input even though it references line. Only the listed tables come
    // back, with orders ahead of line because line references it.
    assertEquals(List.of(myOrders, line), DeleteTableHelper.getInsertionOrder(myModel, new ArrayList<>(List.of(line, myOrders))));
  }

  /**
   * Adds a foreign key named "<table>_fk" from column ref_id to refTable.id. createOrGet reuses a
   * key of that name if one already exists.
   */
  private static void foreignKey(PostgresModTable table, String refTable) {
    PostgresModForeignKey fk = table.getForeignKeys().createOrGet(table.getName() + "_fk");
    fk.setColNames("ref_id");
    fk.setRefTableName(refTable);
    fk.setRefColNames(List.of("id"));
  }

  @Test
  public void aKeyFromATableKeptBlocksTheDrop() {
    try {
      // Deleting customer alone, with checking on, throws because the kept table orders still
      // references it. fail is reached only if no exception is thrown.
      DeleteTableHelper.getDeletionOrder(myModel, new ArrayList<>(List.of(myCustomer)), true);
      fail();
    }
    catch (UnsupportedOperationException e) {
      assertEquals("Can not delete table customer, because constraint orders_customer_fk exists on table orders.", e.getMessage());
    }
    // With checking off, the same request returns the table without raising an error.
    assertEquals("unchecked", List.of(myCustomer), DeleteTableHelper.getDeletionOrder(myModel, new ArrayList<>(List.of(myCustomer)), false));
  }
}
