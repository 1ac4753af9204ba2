/*
 * Combines the major, identified and named element contracts for Sybase objects, defaulting the
 * comment to null and the state number to zero.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * @see BasicMajorObject
 */
public interface SybaseMajorObject extends BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  default int getStateNumber() {
    return 0;
  }
}
