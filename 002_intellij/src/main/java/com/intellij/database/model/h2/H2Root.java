/*
 * Defines the root of an H2 model, whose only children are databases, with upper case as its
 * default identifier casing.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.util.Casing;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface H2Root extends BasicMultiDatabaseRoot {
  @Override
  default @NotNull ObjectKind getKind() {
    @NotNull ObjectKind kind = ObjectKind.ROOT;
    return kind;
  }

  @Override
  @NotNull NamingFamily<? extends H2Database> getDatabases();

  /**
   * The single entry here lines up by index with getFamilies, so DATABASE at index 0 describes the
   * databases family; the two lists must change together.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    @NotNull List<ObjectKind> list = Collections.singletonList(ObjectKind.DATABASE);
    return list;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    @NotNull List<? extends Family<? extends BasicElement>> list = Collections.singletonList(getDatabases());
    return list;
  }

  /**
   * Iterates the database family directly, yielding the same elements that getFamilies exposes
   * through its one family.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicElement> iterable = JBIterable.from(getDatabases());
    return iterable;
  }

  @Override
  default Casing getDefaultCasing() {
    return BasicNamespace.UPPER_CASING;
  }
}
