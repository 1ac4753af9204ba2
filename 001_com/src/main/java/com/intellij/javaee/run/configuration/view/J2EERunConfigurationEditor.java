/*
 * Composite settings editor for an application server run configuration. Its parts come from a
 * J2EERunConfigurationEditorBuilder built on the template configuration, the log panel and the
 * editor context, and an owner editor can be supplied whose settings then serve as the snapshot
 * source.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.impl.RunConfigurationSettingsEditor;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.CompositeSettingsEditor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;

public class J2EERunConfigurationEditor extends CompositeSettingsEditor<CommonStrategy> implements RunConfigurationSettingsEditor {
  private final CommonStrategy myTemplateConfig;
  private final LogConfigurationPanel<? extends RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Null until setOwner is called; it decides where getSnapshot takes its configuration.
   */
  private SettingsEditor<RunnerAndConfigurationSettings> myOwner;

  public J2EERunConfigurationEditor(CommonStrategy templateConfig,
                                    LogConfigurationPanel<? extends RunConfigurationBase> logConfigurationPanel,
                                    JavaeeRunConfigurationEditorContext editorContext) {
    super(new RunConfigurationFactory(templateConfig));
    myTemplateConfig = templateConfig;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }

  @Override
  public CompositeSettingsBuilder<CommonStrategy> getBuilder() {
    // Returns a new builder on each call, and each builder creates its editors once, lazily.
    return new J2EERunConfigurationEditorBuilder(myTemplateConfig, myLogConfigurationPanel, myEditorContext);
  }

  @Override
  public CommonStrategy getSnapshot() throws ConfigurationException {
    // With an owner, the snapshot comes from the owner's whole run settings, so it includes state
    // kept outside this composite; without one, only this composite's editors produce it.
    return myOwner != null ? (CommonStrategy)myOwner.getSnapshot().getConfiguration() : super.getSnapshot();
  }

  public void setOwner(SettingsEditor<RunnerAndConfigurationSettings> owner) {
    myOwner = owner;
  }

}
