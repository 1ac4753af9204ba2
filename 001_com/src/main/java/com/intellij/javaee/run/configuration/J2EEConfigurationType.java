package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * The run configuration type of a server integration, with a local and a remote factory (registered at configurationType).
 */
public abstract class J2EEConfigurationType implements ConfigurationType {
  /**
   * Made on first request and then kept, so each getter returns the same factory every time.
   */
  private ConfigurationFactory myLocalFactory;
  private ConfigurationFactory myRemoteFactory;

  @Nullable
  public abstract AppServerIntegration getIntegration();

  /** A template configuration of the integration's server, local or remote. */
  public abstract RunConfiguration createJ2EEConfigurationTemplate(ConfigurationFactory factory, Project project, boolean isLocal);

  /**
   * Synchronized so that two concurrent first calls cannot make two local factories.
   */
  public synchronized ConfigurationFactory getLocalFactory() {
    if (myLocalFactory == null) myLocalFactory = J2EEConfigurationFactory.getInstance().createFactory(this, true, "Local");
    return myLocalFactory;
  }

  /**
   * Synchronized for the same reason as the local factory.
   */
  public synchronized ConfigurationFactory getRemoteFactory() {
    if (myRemoteFactory == null) myRemoteFactory = J2EEConfigurationFactory.getInstance().createFactory(this, false, "Remote");
    return myRemoteFactory;
  }

  public ConfigurationFactory[] getConfigurationFactories() {
    // Local first, then remote. Asking for both makes both.
    return new ConfigurationFactory[]{getLocalFactory(), getRemoteFactory()};
  }

  /** The URL showing the file on the server; null when the file is not deployed there. */
  @Nullable
  public String getUrlToOpenInBrowser(ApplicationServer server, PsiFile psiFile) {
    // The default finds no URL. Types that can map a file to a server URL override this.
    return null;
  }

  public String getDisplayName() {
    AppServerIntegration integration = getIntegration();
    // Falls back to the type id when there is no integration.
    return integration != null ? integration.getPresentableName() : getId();
  }

  public String getConfigurationTypeDescription() {
    return getDisplayName();
  }

  public Icon getIcon() {
    AppServerIntegration integration = getIntegration();
    // Null when there is no integration. Local and remote icons both follow this.
    return integration != null ? integration.getIcon() : null;
  }

  public Icon getLocalIcon() {
    return getIcon();
  }

  public Icon getRemoteIcon() {
    return getIcon();
  }
}
