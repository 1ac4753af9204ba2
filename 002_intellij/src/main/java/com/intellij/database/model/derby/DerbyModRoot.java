/*
 * The top of the modifiable Derby model tree, with schemas as its single family of children.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"SpellCheckingInspection", "unused", "DuplicatedCode"})
public interface DerbyModRoot extends DerbyRoot, BasicModSingleDatabaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends DerbyModSchema> getSchemas();

  // Schemas are the only family here, and getDbChildren walks the same family, so both views list
  // exactly the schemas.
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  // Any map, even one holding a Name entry, leaves the root unchanged.
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // the root has no own properties to import
  }
}
