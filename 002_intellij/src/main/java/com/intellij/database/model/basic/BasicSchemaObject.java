/*
 * A scriptable schema child that exposes its schema's real name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasSchemaChild;

import org.jetbrains.annotations.Nullable;

public interface BasicSchemaObject extends BasicScriptable, DasSchemaChild {
  default @Nullable String getSchemaName() {
    BasicSchema s = getSchema();
    // The result is null when there is no schema, or when the schema's name is NO_NAME.
    return s != null ? s.getRealName() : null;
  }
}
