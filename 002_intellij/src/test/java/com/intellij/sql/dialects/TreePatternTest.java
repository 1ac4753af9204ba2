/*
 * Builds resolve scopes as TreePatterns (one database node with a group per schema) and checks
 * what union, minus and intersect keep, how names match under a database's casing, and how JDBC
 * type codes map to SQL type categories.
 */
package com.intellij.sql.dialects;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.sql.psi.SqlType;
import org.junit.Test;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Resolve scopes: which schemas of which databases a file's names resolve against.
 */
public class TreePatternTest {
  /**
   * Every name is plain (unquoted), so casing rules apply to it when matching.
   */
  private static TreePattern schemas(String db, String... schemas) {
    TreePatternNode.Group[] groups = new TreePatternNode.Group[schemas.length];
    for (int i = 0; i < schemas.length; i++) groups[i] = TreePatternUtils.create(ObjectName.plain(schemas[i]), ObjectKind.SCHEMA);
    return new TreePattern(TreePatternUtils.create(ObjectName.plain(db), ObjectKind.DATABASE, groups));
  }

  /**
   * First finds the database nodes that match db, then asks each one whether schema matches. The
   * result holds "db.schema" once per matching database node, or is empty if nothing matches.
   */
  private static List<String> matched(TreePattern pattern, String db, String schema, Casing casing) {
    List<TreePatternNode> dbs = new ArrayList<>();
    pattern.root.matchedChildren(ObjectName.plain(db), casing, ObjectKind.DATABASE, dbs);
    List<String> result = new ArrayList<>();
    for (TreePatternNode node : dbs) {
      List<TreePatternNode> found = new ArrayList<>();
      // Only the boolean result matters here, and the collected nodes are discarded.
      if (node.matchedChildren(ObjectName.plain(schema), casing, ObjectKind.SCHEMA, found)) result.add(db + "." + schema);
    }
    return result;
  }

  @Test
  public void unionAndMinusOfScopes() {
    TreePattern a = schemas("shop", "public");
    TreePattern b = schemas("shop", "sales");
    TreePattern both = TreePatternUtils.union(a, b);
    assertNotEquals(a, both);
    assertEquals(List.of("shop.sales"), matched(both, "shop", "sales", Casing.EXACT));
    assertEquals(List.of("shop.public"), matched(both, "shop", "public", Casing.EXACT));
    assertEquals(List.of(), matched(both, "shop", "hr", Casing.EXACT));

    // Removing a's schema from the union leaves only sales in scope.
    TreePattern onlySales = TreePatternUtils.minus(both, a);
    assertEquals(List.of(), matched(onlySales, "shop", "public", Casing.EXACT));
    assertEquals(List.of("shop.sales"), matched(onlySales, "shop", "sales", Casing.EXACT));

    // a and b share no schema, so their intersection matches neither one.
    TreePattern common = TreePatternUtils.intersect(a, b);
    assertEquals(List.of(), matched(common, "shop", "public", Casing.EXACT));
    assertEquals(List.of(), matched(common, "shop", "sales", Casing.EXACT));
    // a still equals a freshly built pattern, so the union, minus and intersect calls above left
    // it unchanged.
    assertEquals(schemas("shop", "public"), a);
  }

  @Test
  public void namesMatchUnderTheDatabaseCasing() {
    TreePattern p = schemas("shop", "Public");
    // a database that folds plain names to upper case finds "public" in scope; an exact one does not
    assertEquals(List.of("shop.public"), matched(p, "shop", "public", Casing.create(Case.UPPER, Case.EXACT)));
    assertEquals(List.of(), matched(p, "shop", "public", Casing.EXACT));
    Casing upper = Casing.create(Case.UPPER, Case.EXACT);
    // A quoted name is not folded, so quoted "public" differs from plain "PUBLIC" once that folds.
    // Quoted "PUBLIC" equals plain "public" folded to upper case.
    assertFalse(ObjectName.quoted("public").equals(ObjectName.plain("PUBLIC"), upper));
    assertTrue(ObjectName.quoted("PUBLIC").equals(ObjectName.plain("public"), upper));
  }

  @Test
  public void typeCategoriesOfJdbcTypes() {
    // JDBC codes map to broad categories: BIGINT to INTEGER and NVARCHAR to STRING. A code with no
    // category, such as OTHER, gives UNKNOWN.
    assertEquals(SqlType.Category.INTEGER, SqlType.Category.findByJdbcType(Types.BIGINT));
    assertEquals(SqlType.Category.STRING, SqlType.Category.findByJdbcType(Types.NVARCHAR));
    assertEquals(SqlType.Category.UNKNOWN, SqlType.Category.findByJdbcType(Types.OTHER));
    assertTrue(SqlType.Category.UNKNOWN.is(SqlType.UNKNOWN));
    assertFalse(SqlType.Category.REAL.is(null));
  }
}
