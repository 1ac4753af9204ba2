/*
 * Builds a small Postgres model in memory and checks that a dotted qualified name resolves to
 * exactly one model object, and that `getQualifiedName` on that object returns the same dotted
 * name. It also checks the plain string join and the fake-name check.
 */
package com.intellij.database.util;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.impl.MemoryTextStorage;
import com.intellij.database.model.impl.ModelFactory;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import org.jetbrains.dekaf.Postgres;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Qualified names of model objects and the lookup by qualified name. */
public class QNameUtilTest {
  /**
   * Both databases hold the same `public.orders`, so a lookup that ignored the database part would
   * find two objects; the size check of 1 below depends on this.
   */
  private static PostgresModModel model() {
    PostgresModModel model = (PostgresModModel)new ModelFactory(new MemoryTextStorage()).createModel(Postgres.RDBMS);
    model.modify(PostgresModRoot.class, root -> {
      for (String db : new String[]{"shop", "other"}) {
        PostgresModDatabase database = root.getDatabases().createOrGet(db);
        database.setVisible(true);
        PostgresModSchema schema = database.getSchemas().createOrGet("public");
        schema.setVisible(true);
        schema.getTables().createOrGet("orders");
      }
    });
    return model;
  }

  @Test
  public void qualifiedNameAndLookup() {
    PostgresModModel model = model();
    // The three dotted parts are database, schema and table, matching the nesting built in
    // `model()`.
    List<DasObject> found = QNameUtil.findByQName(model, "shop.public.orders").toList();
    assertEquals(1, found.size());
    assertEquals("shop.public.orders", QNameUtil.getQualifiedName(found.get(0)));
    // A name with no matching table gives an empty result rather than an exception.
    assertTrue(QNameUtil.findByQName(model, "shop.public.customer").isEmpty());
  }

  @Test
  public void legacyJoinSkipsEmptyPartsAndFakeNames() {
    // The empty leading part is dropped instead of joined, so the result is "s.t" and not ".s.t".
    assertEquals("s.t", QNameUtil.getQualifiedName("", "s", "t"));
    assertTrue(QNameUtil.isFakeName("#FAKE_1"));
    // `null` is accepted and simply gives `false`.
    assertFalse(QNameUtil.isFakeName(null));
  }
}
