/*
 * Checks the statements that the schema diff migrators emit for a column and a foreign key of the
 * shop model's orders table. With a null target, the migrator drops the object from this side.
 * With a MySQL target, it creates the object. Column statements go to the first builder,
 * foreign-key creation to the second and foreign-key drops to the third. Tables have no migrator.
 */
package com.intellij.database.diff;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ShopModel;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/**
 * The migration statements of the schema diff for objects found on one side only: drop them from this side,
 * or create them in the other side's dialect; dependent keys go to their own builders.
 */
public class MigratorTest {
  private final PostgresModModel myModel = ShopModel.create();
  /**
   * The three builders share one Postgres setup with split statements. Each one collects a
   * separate kind of statement, as the asserts below show.
   */
  private final DdlBuilder myThis = builder(), myOther = builder(), myExit = builder();

  @BeforeClass
  public static void start() {
    ShopModel.start();
  }

  private static DdlBuilder builder() {
    return new DdlBuilder().withDialect(PostgresDialect.INSTANCE).splitStatements(true);
  }

  /**
   * Requires a migrator for the object's kind; the kind is used as the failure message.
   */
  private <T extends DasObject> void migrate(T object, DatabaseDialectEx target) {
    Migrator<T> migrator = Migrator.getMigrator(object);
    assertNotNull(object.getKind().toString(), migrator);
    migrator.script(object, myThis, myOther, myExit, target);
  }

  @Test
  public void dropFromThisSideOrCreateInTheOther() {
    DasTable orders = ShopModel.table(myModel, "orders");
    // The last column of orders is customer_id, which is the column the foreign key uses.
    DasColumn column = DasUtil.getColumns(orders).last();
    DasForeignKey fk = DasUtil.getForeignKeys(orders).first();
    migrate(column, null);
    migrate(fk, null);
    migrate(column, MysqlDialect.INSTANCE);
    migrate(fk, MysqlDialect.INSTANCE);
    // The column's drop and add both land in myThis, in call order. The add uses int4 because the
    // builder is a Postgres builder.
    assertEquals(List.of("ALTER TABLE orders DROP customer_id", "ALTER TABLE orders ADD customer_id int4"), myThis.getStatements());
    assertEquals("the key is created after the columns",
                 List.of("ALTER TABLE orders\nADD CONSTRAINT orders_customer_fk\nFOREIGN KEY (customer_id) REFERENCES customer (id) ON DELETE CASCADE"),
                 myOther.getStatements());
    assertEquals("and dropped before them", List.of("ALTER TABLE orders DROP CONSTRAINT orders_customer_fk"), myExit.getStatements());
    assertNull("tables are migrated as a whole by the action", Migrator.getMigrator(orders));
  }
}
