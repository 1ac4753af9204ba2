/*
 * Builds and wires run configurations for application servers, choosing between a debuggable
 * configuration class and one that suppresses the default debug action. A configuration can be
 * created in three ways: from a factory, pre-bound to a given server, or derived from an HTML,
 * XHTML, JSP or JSPX file. The file route picks a server and a browser URL, then a deployable
 * artifact. The nested factory fills in a default server on new configurations and forwards
 * creation and copy events to server models that implement ServerModelEx.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configuration.ConfigurationFactoryEx;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationWithSuppressedDefaultDebugAction;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.artifacts.ArtifactBySourceFileFinder;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class J2EEConfigurationFactoryImpl extends J2EEConfigurationFactory {

  /**
   * Builds the configuration for a Java command-line startup policy; the integration's
   * isDebugAllowed(local) answer alone decides which of the two classes is instantiated, and the
   * name always starts empty.
   */
  public RunConfiguration createJ2EERunConfiguration(final ConfigurationFactory factory,
                                              final Project project,
                                              final ServerModel serverSpecific,
                                              final AppServerIntegration integration, final boolean local,
                                              final JavaCommandLineStartupPolicy startupPolicy) {
    if (integration.isDebugAllowed(local)) {
      // means we can choose VM to launch: debug/no debug
      return new CommonStrategy("", integration, project, factory, serverSpecific, local, startupPolicy);
    }
    else {
      return new CommonStrategyWithoutDefaultDebug("", integration, project, factory, serverSpecific, local, startupPolicy);
    }
  }

  /**
   * Same choice as the Java command-line overload, but for an executable-object startup policy, so
   * each strategy class needs a matching pair of constructors.
   */
  public RunConfiguration createJ2EERunConfiguration(final ConfigurationFactory factory,
                                              final Project project,
                                              final ServerModel serverSpecific, final AppServerIntegration integration,
                                              final boolean local,
                                              final ExecutableObjectStartupPolicy startupPolicy) {
    if (integration.isDebugAllowed(local)) {
      // means we can choose VM to launch: debug/no debug
      return new CommonStrategy("", integration, project, factory, serverSpecific, local, startupPolicy);
    }
    else {
      return new CommonStrategyWithoutDefaultDebug("", integration, project, factory, serverSpecific, local, startupPolicy);
    }
  }

  /**
   * Creates a configuration named after the server, binds it to that server, registers it with the
   * run manager and makes it the selected one. The cast assumes the factory produces a
   * CommonStrategy, and a ClassCastException follows otherwise.
   */
  @Override
  public RunnerAndConfigurationSettings addAppServerConfiguration(@NotNull Project project,
                                                                  @NotNull ConfigurationFactory type,
                                                                  @NotNull ApplicationServer appServer) {
    final RunManager runManager = RunManager.getInstance(project);
    final RunnerAndConfigurationSettings runSettings;
    runSettings = runManager.createRunConfiguration(appServer.getName(), type);
    final CommonStrategy configuration = (CommonStrategy)runSettings.getConfiguration();
    configuration.setApplicationServer(appServer);
    runManager.addConfiguration(runSettings, false);
    runManager.setSelectedConfiguration(runSettings);
    return runSettings;
  }

  /**
   * Returns null whenever a step fails: no integration, no registered server, no virtual file, a
   * file type outside HTML/XHTML/JSP/JSPX, no browser URL, or a deployment provider that supports
   * none of the file's artifacts. For example, for index.jsp with two servers registered, the
   * first server supplies the URL, and the first artifact whose type the provider supports is
   * deployed and built before each run.
   */
  @Override
  public RunnerAndConfigurationSettings createSettingsByFile(@NotNull PsiFile psiFile,
                                                             @NotNull J2EEConfigurationType configurationType) {
    final AppServerIntegration integration = configurationType.getIntegration();
    if (integration == null) return null;

    List<ApplicationServer> servers = ApplicationServersManager.getInstance().getApplicationServers(integration);
    if (servers.isEmpty()) return null;

    final VirtualFile file = psiFile.getVirtualFile();
    if (file == null) return null;
    FileType fileType = file.getFileType();
    if (fileType != StdFileTypes.HTML && fileType != StdFileTypes.XHTML && fileType != StdFileTypes.JSP && fileType != StdFileTypes.JSPX) return null;

    final Project project = psiFile.getProject();
    // Only the first registered server is considered; the list is known to be non-empty from the
    // check above.
    ApplicationServer server = servers.get(0);
    String url = configurationType.getUrlToOpenInBrowser(server, psiFile);
    if (url == null) return null;

    final RunManager runManager = RunManager.getInstance(project);
    // The local factory is used, so a file-based configuration always targets a local server.
    final RunnerAndConfigurationSettings settings = runManager.createRunConfiguration(psiFile.getName(), configurationType.getLocalFactory());
    final CommonStrategy configuration = (CommonStrategy)settings.getConfiguration();
    configuration.setApplicationServer(server);
    configuration.setUrlToOpenInBrowser(url);

    final Collection<? extends Artifact> artifacts = ArtifactBySourceFileFinder.getInstance(project).findArtifacts(file);
    final DeploymentProvider deploymentProvider = DeploymentManagerEx.getProvider(configuration);
    // Without a deployment provider, the configuration is returned with no artifact attached
    // rather than rejected.
    if (deploymentProvider != null) {
      Artifact toDeploy = null;
      for (Artifact artifact : artifacts) {
        final ArtifactType artifactType = artifact.getArtifactType();
        if (deploymentProvider.getSupportedArtifactTypes().contains(artifactType)) {
          toDeploy = artifact;
          break;
        }
      }
      if (toDeploy == null) return null;
      // Creating the deployment model is what marks the artifact for deployment; the before-run
      // task then makes sure the artifact is built first.
      configuration.getDeploymentSettings().getOrCreateModel(toDeploy);
      BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRun(project, configuration, toDeploy);
    }

    return settings;
  }

  public ConfigurationFactory createFactory(final J2EEConfigurationType type, final boolean aLocal, final String name) {
    return new MyConfigurationFactory(type, aLocal, name);
  }

  /**
   * Applicable when the type has no integration at all, or when at least one server of its
   * integration is registered.
   */
  public boolean isConfigurationApplicable(@NotNull J2EEConfigurationType type, @NotNull Project project) {
    final AppServerIntegration integration = type.getIntegration();
    return integration == null || !ApplicationServersManager.getInstance().getApplicationServers(integration).isEmpty();
  }

  /**
   * Factory for one local or remote flavour of a configuration type; the flag chooses the icon and
   * is handed to the type when the template is built.
   */
  private static class MyConfigurationFactory extends ConfigurationFactoryEx {

    private final boolean myIsLocal;
    private final String myName;
    private J2EEConfigurationType myType;

    public MyConfigurationFactory(final J2EEConfigurationType type, final boolean isLocal, final String name) {
      super(type);
      myIsLocal = isLocal;
      myName = name;
      myType = type;
    }

    @Override
    public RunConfiguration createConfiguration(String name, RunConfiguration template) {
      // Every configuration produced by this factory is initialised right after creation, which
      // assumes it is a CommonModel.
      final RunConfiguration configuration = super.createConfiguration(name, template);
      ((CommonModel)configuration).initialize();
      return configuration;
    }

    @Override
    public boolean isApplicable(final @NotNull Project project) {
      return J2EEConfigurationFactory.getInstance().isConfigurationApplicable(myType, project);
    }

    public RunConfiguration createTemplateConfiguration(final Project project) {
      return myType.createJ2EEConfigurationTemplate(this, project, myIsLocal);
    }

    @Override
    public void onNewConfigurationCreated(@NotNull RunConfiguration configuration) {
      final CommonStrategy model = (CommonStrategy)configuration;
      // A new configuration with no server gets the integration's first registered server, or
      // stays null when none is registered.
      if (model.getApplicationServer() == null) {
        final List<ApplicationServer> list = ApplicationServersManager.getInstance().getApplicationServers(model.getIntegration());
        model.setApplicationServer(ContainerUtil.getFirstItem(list, null));
      }
      final ServerModel serverModel = model.getServerModel();
      // Only server models that implement ServerModelEx receive the creation and copy
      // notifications.
      if (serverModel instanceof ServerModelEx) {
        ((ServerModelEx)serverModel).onNewConfigurationCreated();
      }
    }

    @Override
    public void onConfigurationCopied(@NotNull RunConfiguration configuration) {
      final ServerModel serverModel = ((CommonModel)configuration).getServerModel();
      if (serverModel instanceof ServerModelEx) {
        ((ServerModelEx)serverModel).onConfigurationCopied();
      }
    }

    @Override
    public Icon getIcon() {
      return myIsLocal ? myType.getLocalIcon() : myType.getRemoteIcon();
    }

    public String getName() {
      return myName;
    }

    @Override
    public boolean canConfigurationBeSingleton() {
      return false;
    }
  }

  /**
   * Chosen when the integration disallows debugging for the chosen local or remote mode. The
   * marker interface suppresses the default debug action, and both constructors only delegate,
   * mirroring the two startup-policy kinds.
   */
  private static class CommonStrategyWithoutDefaultDebug extends CommonStrategy implements RunConfigurationWithSuppressedDefaultDebugAction {
    public CommonStrategyWithoutDefaultDebug(final String name,
                                             final AppServerIntegration integration,
                                             final Project project,
                                             final ConfigurationFactory factory,
                                             final ServerModel serverModel,
                                             final boolean local,
                                             final ExecutableObjectStartupPolicy executablePolicy) {
      super(name, integration, project, factory, serverModel, local, executablePolicy);
    }

    public CommonStrategyWithoutDefaultDebug(final String name,
                                             final AppServerIntegration integration,
                                             final Project project,
                                             final ConfigurationFactory factory,
                                             final ServerModel serverModel,
                                             final boolean local,
                                             final JavaCommandLineStartupPolicy javaPolicy) {
      super(name, integration, project, factory, serverModel, local, javaPolicy);
    }
  }
}
