// Stand-in for the host platform: a code style settings page around a code style panel.
package com.intellij.application.options;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public abstract class CodeStyleAbstractConfigurable implements Configurable {
  private final CodeStyleSettings mySettings;
  private final CodeStyleSettings myCloneSettings;
  private final String myDisplayName;
  private CodeStyleAbstractPanel myPanel;

  public CodeStyleAbstractConfigurable(@NotNull CodeStyleSettings settings, CodeStyleSettings cloneSettings, String displayName) {
    mySettings = settings;
    myCloneSettings = cloneSettings;
    myDisplayName = displayName;
  }

  protected abstract CodeStyleAbstractPanel createPanel(CodeStyleSettings settings);

  @NotNull
  public CodeStyleSettings getCurrentSettings() {
    return mySettings;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    if (myPanel == null) myPanel = createPanel(myCloneSettings);
    return myPanel.getPanel();
  }

  @Override
  public boolean isModified() {
    return myPanel != null && myPanel.isModified(mySettings);
  }

  @Override
  public void apply() throws ConfigurationException {
    if (myPanel != null) myPanel.apply(mySettings);
  }

  @Override
  public void reset() {
    if (myPanel != null) myPanel.reset(mySettings);
  }
}
