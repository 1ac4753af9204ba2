/*
 * Declares the writable root of an H2 model, whose only children are databases held in one naming
 * family. Family listing and child iteration both come from that same family, so the two views
 * agree.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public interface H2ModRoot extends H2Root, BasicModMultiDatabaseRoot {

  @Override
  @NotNull ModNamingFamily<? extends H2ModDatabase> getDatabases();

  /**
   * A single-element list holding the databases family; adding another family here would also need
   * a matching change in getDbChildren.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getDatabases());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getDatabases());
  }

  /**
   * The root takes no properties: any map, including an empty one, leaves it unchanged.
   */
  @Override
  default void importProperties(@NotNull Map<@NotNull String, @NotNull String> properties) {
  }
}
