/*
 * Contract for one table-backed section of reference entries: it supplies the columns, the parent
 * DOM element and the child tag name its rows live under, the add and edit dialogs, and its
 * visibility.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Section<T extends CommonDomModelElement> {
  ColumnInfo<T, ?>[] createColumnInfos();

  @NotNull
  JavaeeDomModelElement getParentElement();

  @NotNull
  @NonNls String getSubTagName();

  void showEditDialog(@NotNull T t);

  @Nullable T showAddDialog();

  boolean isVisible();
}
