/*
 * Defines the modifiable root of a Sybase model, whose only child family is its databases;
 * families and children are both derived from getDatabases. importProperties reads no keys, so
 * importing a property map leaves a root unchanged.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SybaseModRoot extends SybaseRoot, BasicModMultiDatabaseRoot {
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModDatabase> getDatabases();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  /**
   * Children are the databases in family order, matching the one family reported by getFamilies.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
  }
}
