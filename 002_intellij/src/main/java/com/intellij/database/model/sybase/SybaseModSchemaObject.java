/*
 * Gives a Sybase schema object a modifiable, named form with a comment setter accepting null.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

public interface SybaseModSchemaObject extends SybaseSchemaObject, BasicModNamedElement {
  @Override
  void setComment(@Nullable String comment);
}
