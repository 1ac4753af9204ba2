package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;

import org.jetbrains.annotations.Nullable;

/** Base interface for objects contained in schemas of Sybase database
  */
public interface SybaseSchemaObject extends BasicSchemaObject, BasicNamedElement {
  /**
   * Schema objects have no comment unless an implementation overrides this.
   */
  @Nullable
  @Override
  default String getComment() {return null;}
}
