// Stand-in for the host platform: ListPopupStep (com.intellij.openapi.ui.popup), a popup step showing a list of values.
package com.intellij.openapi.ui.popup;

import javax.swing.Icon;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ListPopupStep<T> extends PopupStep<T> {
  @NotNull
  List<T> getValues();

  boolean isSelectable(T value);

  @Nullable
  Icon getIconFor(T value);

  @NotNull
  String getTextFor(T value);

  @Nullable
  ListSeparator getSeparatorAbove(T value);

  int getDefaultOptionIndex();
}
