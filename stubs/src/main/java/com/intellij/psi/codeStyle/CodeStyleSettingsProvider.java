// Stand-in for the host platform: adds custom settings and a page to the code style settings (codeStyleSettingsProvider).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.options.Configurable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleSettingsProvider {
  @Nullable
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }

  @NotNull
  public abstract Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings);

  @Nullable
  public String getConfigurableDisplayName() {
    return null;
  }
}
