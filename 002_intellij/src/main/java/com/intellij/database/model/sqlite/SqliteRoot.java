/*
 * Describes the root of an SQLite model as a single-database root holding two named families,
 * schemas and collations, with mixed casing as its default.
 */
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

public interface SqliteRoot extends BasicSingleDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull
  NamingFamily<? extends SqliteSchema> getSchemas();

  @NotNull
  NamingFamily<? extends SqliteCollation> getCollations();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    final ObjectKind f1 = ObjectKind.SCHEMA;
    final ObjectKind f2 = ObjectKind.COLLATION;

    return Arrays.asList(f1, f2);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    final NamingFamily<? extends SqliteSchema> f1 = getSchemas();
    final NamingFamily<? extends SqliteCollation> f2 = getCollations();

    return Arrays.<Family<? extends BasicElement>>asList(f1, f2);
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Children are enumerated schemas first, then collations, matching the family order.
    return JBIterable.<BasicElement>empty().append(getSchemas()).append(getCollations());
  }

  @Override
  default Casing getDefaultCasing() {
    return BasicNamespace.MIXED_CASING;
  }
}
