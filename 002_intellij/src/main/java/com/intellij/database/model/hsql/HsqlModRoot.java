/*
 * Mutable root of the HSQL model. Its only child family is the databases, which both the family
 * list and the child iteration expose, and it has no properties to import.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface HsqlModRoot extends HsqlRoot, BasicModMultiDatabaseRoot {

  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModDatabase> getDatabases();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A single-element immutable list, so callers cannot add families to it.
    return Collections.singletonList(getDatabases());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the databases family directly, so children come in that family's order.
    return JBIterable.from(getDatabases());
  }

  /**
   * The root has no own properties to import.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
  }
}
