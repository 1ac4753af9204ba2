/*
 * Defines the editable root of a DB2 model, whose only child family is the schemas family, so
 * schemas form the top level of the tree.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Represents root of db2 model.
 *
 */
public interface Db2ModRoot extends Db2Root, BasicModSingleDatabaseRoot {
  @NotNull
  @Override
  ModNamingFamily<? extends Db2ModSchema> getSchemas();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The one family reported here is the same one getDbChildren iterates, so the family view and
    // the child view of the tree stay consistent.
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
  }
}
