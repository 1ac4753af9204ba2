package com.intellij.database.model.sqlite;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Root of a SQLite model: it holds schemas and collations, in that order.
 */
public interface SqliteRoot extends BasicSingleDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    final ObjectKind result = ObjectKind.ROOT;

    return result;
  }

  @Override
  @NotNull
  NamingFamily<? extends SqliteSchema> getSchemas();

  @NotNull
  NamingFamily<? extends SqliteCollation> getCollations();

  /**
   * Kinds are listed in the same order as getFamilies and getDbChildren (schemas, then
   * collations); keep all three aligned.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    final ObjectKind f1 = ObjectKind.SCHEMA;
    final ObjectKind f2 = ObjectKind.COLLATION;

    final List<ObjectKind> result = Arrays.asList(f1, f2);

    return result;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    final NamingFamily<? extends SqliteSchema> f1 = getSchemas();
    final NamingFamily<? extends SqliteCollation> f2 = getCollations();

    // Explicit type witness so both families fit one list type; the list is fixed-size.
    final List<? extends Family<? extends BasicElement>> result = Arrays.<Family<? extends BasicElement>>asList(f1, f2);

    return result;
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    final JBIterable<? extends BasicElement> result = JBIterable.<BasicElement>empty().append(getSchemas()).append(getCollations());

    return result;
  }

  /**
   * Name casing defaults to mixed casing for this root.
   */
  @Override
  default Casing getDefaultCasing() {
    return BasicNamespace.MIXED_CASING;
  }
}
