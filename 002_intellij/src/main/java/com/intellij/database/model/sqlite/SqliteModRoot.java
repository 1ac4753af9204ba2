/*
 * Defines the modifiable root of a SQLite model, which holds schemas and collations. Both
 * getFamilies and getDbChildren are built from those two families in the same order, schemas
 * first, and importProperties accepts a map but sets nothing. Null outcomes route through
 * reportNullError.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SqliteModRoot extends BasicModSingleDatabaseRoot, SqliteRoot {

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModSchema> getSchemas();

  @NotNull
  @Override
  ModNamingFamily<? extends SqliteModCollation> getCollations();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list, so families cannot be added to or removed from it.
    List<? extends ModFamily<? extends BasicModElement>> p = Arrays.asList(getSchemas(), getCollations());
    if (p == null) {
      reportNullError(0);
    }
    return p;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Chains the two families into one sequence, with schemas before collations.
    JBIterable i = JBIterable.<BasicModElement>empty().append(getSchemas()).append(getCollations());
      if (i == null) {
        reportNullError(1);
      }
    return i;
  }

  /**
   * The root has no properties of its own: after the null check on the map, nothing is read.
   */
  default void importProperties(@NotNull Map<String, String> p) {
    if (p == null) {
      reportNullError(2);
    }
  }

  /**
   * Here code 0 is getFamilies, 1 is getDbChildren, and 2 is importProperties with an
   * IllegalArgumentException.
   */
  private static void reportNullError(int i) {
    String cname = "com/intellij/database/model/sqlite/SqliteModRoot";
    String mname = "getFamilies";
    switch (i) {
      case 1: mname = "getDbChildren"; break;
      case 2: mname = "importProperties"; break;
    }
    String fmt = "@NotNull method %s.%s must not return null";
    RuntimeException ex;
    switch (i) {
      case 2:
        fmt = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        ex = new IllegalArgumentException(String.format(fmt, "properties", cname, mname));
        break;
      default:
        ex = new IllegalStateException(String.format(fmt, cname, mname));
    }
    throw ex;
  }

}
