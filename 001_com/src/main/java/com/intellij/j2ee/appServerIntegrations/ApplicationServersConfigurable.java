/*
 * Settings page for application servers: it builds an AppServerDKsEditor over a set of
 * integrations and passes the page's lifecycle calls (modified check, apply, reset, dispose) on to
 * that editor. The integrations are either one fixed integration supplied through
 * createConfigurable or, with the public constructor, all integrations from
 * AppServerIntegrationsManager, fetched lazily when the component is built. createComponent must
 * run before isModified, apply and reset, because those use the editor it creates.
 */
package com.intellij.j2ee.appServerIntegrations;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplicationServersConfigurable extends BaseConfigurable
    implements SearchableConfigurable, Configurable.NoScroll {
  private AppServerDKsEditor myAppServerDKsEditor;
  /**
   * Null until createComponent fills it from the manager, unless the private constructor set a
   * one-element array.
   */
  private AppServerIntegration[] myIntegrations;
  /**
   * Server to preselect in the editor; always null with the public constructor.
   */
  private final ApplicationServer mySelected;

  private ApplicationServersConfigurable(@Nullable ApplicationServer selected, @NotNull AppServerIntegration integration) {
    myIntegrations = new AppServerIntegration[]{integration};
    mySelected = selected;
  }

  public ApplicationServersConfigurable() {
    mySelected = null;
  }

  public String getDisplayName() {
    return J2EEBundle.message("application.servers.configurable.display.name");
  }

  public String getHelpTopic() {
    return "preferences.applicationServers";
  }

  public JComponent createComponent() {
    if (myIntegrations == null) {
      myIntegrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
    }
    // Each call builds a new editor that replaces the earlier one, while the integrations array is
    // kept and reused.
    myAppServerDKsEditor = new AppServerDKsEditor(myIntegrations, mySelected);
    return myAppServerDKsEditor.getComponent();
  }

  public boolean isModified() {
    return myAppServerDKsEditor.isModified();
  }

  public void disposeUIResources() {
    if (myAppServerDKsEditor != null) {
      myAppServerDKsEditor.disposeUIResources();
    }
  }

  public void apply() throws ConfigurationException {
    myAppServerDKsEditor.apply();
  }

  public void reset() {
    myAppServerDKsEditor.reset();
  }

  @NonNls
  public String getDimensionServiceKey() {
    return "#com.intellij.j2ee.appServerIntegrations.ApplicationServersConfigurable";
  }

  @Nullable
  public ApplicationServer getSelectedApplicationServer() {
    // Before createComponent has run there is no editor, so no selection is reported.
    if (myAppServerDKsEditor == null) return null;
    return myAppServerDKsEditor.getSelectedAppliactionServer();
  }

  @NotNull
  public String getId() {
    // The id and the help topic are the same string.
    return getHelpTopic();
  }

  public static ApplicationServersConfigurable createConfigurable(@NotNull AppServerIntegration integration, @Nullable ApplicationServer selected) {
    return new ApplicationServersConfigurable(selected, integration);
  }
}
