// Stand-in for the host platform: a formatting block that knows the code style settings it was built with.
package com.intellij.psi.formatter.common;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

public interface SettingsAwareBlock {
  @NotNull
  CodeStyleSettings getSettings();
}
