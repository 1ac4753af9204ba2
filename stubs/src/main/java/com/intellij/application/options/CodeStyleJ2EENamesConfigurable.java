// Stand-in for the host platform: the code style page for Java EE names (no UI here).
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class CodeStyleJ2EENamesConfigurable implements Configurable {
  public static final String DISPLAY_NAME = "J2EE Names";
  private final CodeStyleSettings mySettings;

  public CodeStyleJ2EENamesConfigurable(CodeStyleSettings settings) {
    mySettings = settings;
  }

  @Override
  public String getDisplayName() {
    return DISPLAY_NAME;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    return null;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() {
  }
}
