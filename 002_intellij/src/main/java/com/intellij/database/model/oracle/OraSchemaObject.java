/*
 * Gives defaults for an identified, named Oracle object kept in a schema: no comment and no
 * created or modified timestamp unless an implementation overrides these getters.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface OraSchemaObject extends BasicSchemaObject, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @Nullable
  default String getComment() {
    // Null means there is no comment, which export code elsewhere leaves out.
    return null;
  }

  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }
}
