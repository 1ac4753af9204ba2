package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A root for an Oracle data source, holding its schemas.
 * <p>
 * This interface contains an <strong>empty</strong> <code>importProperties</code>
 * because the root has no properties of its own to import.
 */
public interface OraModRoot extends OraRoot, BasicModSingleDatabaseRoot {

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends OraModSchema> getSchemas();

  /**
   * Schemas are the only child family of the root; getDbChildren walks the same family.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  /**
   * Deliberately empty: every incoming key is ignored rather than rejected.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // The root has no properties, so nothing to import.
  }
}
