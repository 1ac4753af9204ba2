/*
 * Declares the two setters shared by major editable Sybase objects, comment and state number, on
 * top of identified and named element behaviour.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

public interface SybaseModMajorObject extends SybaseMajorObject, BasicModIdentifiedElement, BasicModNamedElement {
  @java.lang.Override
  void setComment(@Nullable String comment);

  void setStateNumber(int stateNumber);
}
