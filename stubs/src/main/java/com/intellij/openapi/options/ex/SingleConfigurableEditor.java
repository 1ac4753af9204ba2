// Stand-in for the host platform: SingleConfigurableEditor (com.intellij.openapi.options.ex), a dialog showing
// one configurable; OK applies it.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class SingleConfigurableEditor extends com.intellij.openapi.ui.DialogWrapper {
  private final Configurable myConfigurable;
  private JComponent myCenterPanel;

  protected SingleConfigurableEditor(Project project) {
    this(project, null);
  }

  public SingleConfigurableEditor(@Nullable Project project, Configurable configurable) {
    super(project);
    myConfigurable = configurable;
    if (configurable != null) {
      setTitle(configurable.getDisplayName());
      init();
    }
  }

  public Configurable getConfigurable() {
    return myConfigurable;
  }

  /** The host widens the dialog by this factor; the stand-in keeps the preferred size. */
  public void setHorizontalStretch(float hStretch) {
  }

  /** When false, the host validates on every change; the stand-in validates on OK only. */
  protected boolean postponeValidation() {
    return true;
  }

  @Override
  protected JComponent createCenterPanel() {
    if (myConfigurable == null) return null;
    if (myCenterPanel == null) {
      myCenterPanel = myConfigurable.createComponent();
      myConfigurable.reset();
    }
    return myCenterPanel;
  }

  @Override
  protected void doOKAction() {
    if (doValidate() != null) return;
    try {
      if (myConfigurable != null && myConfigurable.isModified()) myConfigurable.apply();
    }
    catch (ConfigurationException e) {
      // A failed apply keeps the dialog open with no message here; IntelliJ shows the error.
      return;
    }
    super.doOKAction();
  }

  @Override
  public void close(int exitCode) {
    super.close(exitCode);
    if (myConfigurable != null) myConfigurable.disposeUIResources();
  }
}
