// Stand-in for the host platform: ChooseByNameModel, what a Go to popup lists and how it labels itself.
package com.intellij.ide.util.gotoByName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChooseByNameModel {
  String getPromptText();

  @NotNull
  String getNotInMessage();

  @NotNull
  String getNotFoundMessage();

  @Nullable
  String getCheckBoxName();

  char getCheckBoxMnemonic();

  boolean loadInitialCheckBoxState();

  void saveInitialCheckBoxState(boolean state);

  @NotNull
  String[] getNames(boolean checkBoxState);

  @NotNull
  Object[] getElementsByName(@NotNull String name, boolean checkBoxState, @NotNull String pattern);

  @Nullable
  String getElementName(@NotNull Object element);

  @NotNull
  String[] getSeparators();

  @Nullable
  String getFullName(@NotNull Object element);

  boolean willOpenEditor();
}
