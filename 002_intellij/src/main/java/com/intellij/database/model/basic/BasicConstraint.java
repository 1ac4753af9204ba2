/*
 * Adds deferrability defaults, both false, to column-list table children and exposes their columns
 * as a name-based reference.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.util.DasUtil;
import com.intellij.util.Functions;

public interface BasicConstraint extends BasicColumniation, BasicNamedElement, BasicToggleable, DasConstraint {
  default boolean isDeferrable() {
    return false;
  }

  default boolean isInitiallyDeferred() {
    return false;
  }

  @Deprecated
  @Override
  default MultiRef<? extends DasTypedObject> getColumnsRef() {
    // Names map to themselves. The resolver reads the table each time it is called and returns
    // null when there is no table.
    return DasUtil.asRef(getColNames(), Functions.<BasicColumn, String>id(), name -> {
      BasicLikeTable table = getTable();
      return table == null ? null : table.getColumns().get(name);
    });
  }
}
