/*
 * Defines the modifiable root of a Redshift model, whose only child family is its databases. Both
 * the family list and the child iteration are built from the one getDatabases family. Importing
 * properties does nothing at this level.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModRoot;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RedshiftModRoot extends RedshiftRoot, PostgresBaseModRoot {
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends RedshiftModDatabase> getDatabases();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The databases family is the single entry of an immutable list, so code walking getFamilies
    // meets no other family at the root.
    @NotNull List<? extends ModFamily<? extends BasicModElement>> families = Collections.singletonList(getDatabases());
    return families;
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> children = JBIterable.from(getDatabases());
    return children;
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
  }
}
