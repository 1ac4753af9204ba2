/*
 * Top of the MySQL object tree. Its children are schemas and collations, exposed both as two
 * naming families and as one flattened iterable.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicSingleDatabaseRoot;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MysqlRoot extends BasicSingleDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROOT;
  }

  @Override
  @NotNull NamingFamily<? extends MysqlSchema> getSchemas();

  @NotNull NamingFamily<? extends MysqlCollation> getCollations();

  /**
   * This list runs parallel to getFamilies: index 0 is schemas and index 1 is collations, so the
   * two must change together.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.SCHEMA, ObjectKind.COLLATION);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getSchemas(), getCollations());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so both families can be appended.
    // Schemas come before collations.
    return JBIterable.<BasicElement>empty().append(getSchemas()).append(getCollations());
  }
}
