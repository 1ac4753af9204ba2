// Stand-in for the host platform: what a code style page shows: which standard options, which custom ones, under
// which names.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CodeStyleSettingsCustomizable {
  String SPACES_AROUND_OPERATORS = "Around operators";

  String[] WRAP_OPTIONS = {"Do not wrap", "Wrap if long", "Chop down if long", "Wrap always"};
  int[] WRAP_VALUES = {CommonCodeStyleSettings.DO_NOT_WRAP, CommonCodeStyleSettings.WRAP_AS_NEEDED,
    CommonCodeStyleSettings.WRAP_ON_EVERY_ITEM, CommonCodeStyleSettings.WRAP_ALWAYS};

  default void showAllStandardOptions() {
  }

  void showStandardOptions(String... optionNames);

  void showCustomOption(@NotNull Class<? extends CustomCodeStyleSettings> settingsClass, @NotNull String fieldName, @NotNull String title,
                        @Nullable String groupName, Object... options);

  void renameStandardOption(@NotNull String fieldName, @NotNull String newTitle);
}
