package com.intellij.javaee.supportProvider.appServers;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServers.ApplicationServerPanel;
import com.intellij.javaee.appServers.supportProvider.AddAppServerSupportUtil;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.J2EEConfigurationFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The wizard's "Application Server" options: the server to run the new module on. Adding support makes a run
 * configuration of that server and hands it, through the wizard's collector, to the Java EE contributors.
 */
public class AppServerSupportConfigurable extends FrameworkSupportInModuleConfigurable {
  private final FrameworkSupportModel myModel;
  /**
   * Null until createComponent runs. While it is null, addSupport adds nothing.
   */
  private ApplicationServerPanel myPanel;

  public AppServerSupportConfigurable(FrameworkSupportModel model) {
    myModel = model;
  }

  @Override
  public JComponent createComponent() {
    myPanel = new ApplicationServerPanel().initialize();
    return myPanel.getPanel();
  }

  @Override
  public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel,
                         @NotNull ModifiableModelsProvider modifiableModelsProvider) {
    // Without a panel or a chosen server, no run configuration is made.
    final ApplicationServer server = myPanel != null ? myPanel.getSelectedServer() : null;
    if (server == null) return;
    final RunnerAndConfigurationSettings settings = addSupport(rootModel, server);
    // Only CommonModel configurations reach the contributors. The collector belongs to the
    // wizard's model, so they read this one through getRunConfiguration.
    if (settings != null && settings.getConfiguration() instanceof CommonModel) {
      JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myModel).setRunConfiguration((CommonModel)settings.getConfiguration());
    }
  }

  /**
   * Adds a run configuration of the server's integration, made the selected one, and remembers the server as the last
   * used. Null when no configuration type serves the integration.
   */
  @Nullable
  public static RunnerAndConfigurationSettings addSupport(@NotNull ModifiableRootModel model, @NotNull ApplicationServer server) {
    // A server with no source integration, or an integration with no local configuration factory,
    // gives null. The server is then not marked as used.
    final ConfigurationFactory factory = server.getSourceIntegration() != null
                                         ? ApplicationServerPanel.findLocalConfigurationFactory(server.getSourceIntegration())
                                         : null;
    if (factory == null) return null;
    // Marked as used only once a factory is known.
    AddAppServerSupportUtil.markAppServerAsUsed(server);
    // Added to the project of the root model.
    return J2EEConfigurationFactory.getInstance().addAppServerConfiguration(model.getProject(), factory, server);
  }
}
