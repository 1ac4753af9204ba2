/*
 * Supplies the "IJ_APPLICATION_SERVER" parameter for project templates. createField wraps an
 * ApplicationServerPanel as a wizard input whose value is the selected server's name, and
 * detectParameterValue reads a server name from the project's run configurations. applyResult
 * turns a name back into a server and adds server support to the module. When an exploded Java EE
 * artifact exists, it also links that artifact to the new run configuration and sets up framework
 * support. Server names are the only link between these steps, resolved through findByName.
 */
package com.intellij.javaee.appServers;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModelImpl;
import com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory;
import com.intellij.ide.util.projectWizard.WizardInputField;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.facet.JavaeeFrameworkSupportCommunicator;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.supportProvider.appServers.AppServerSupportConfigurable;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.projectRoot.LibrariesContainerFactory;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.containers.ContainerUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class ApplicationServerParameterFactory extends ProjectTemplateParameterFactory {
  private static final Logger LOG = Logger.getInstance(ApplicationServerParameterFactory.class);

  @Override
  public String getParameterId() {
    return "IJ_APPLICATION_SERVER";
  }

  @Nullable
  @Override
  public WizardInputField createField(String defaultValue) {
    // The field id repeats the string returned by getParameterId.
    return new WizardInputField("IJ_APPLICATION_SERVER", defaultValue) {
      private final ApplicationServerPanel myPanel = new ApplicationServerPanel().initialize();

      {
        // The panel's own label is hidden because the wizard shows getLabel instead.
        myPanel.getLabel().setVisible(false);
      }

      @Override
      public String getLabel() {
        return "Application se\u001brver:";
      }

      @Override
      public JComponent getComponent() {
        return myPanel.getPanel();
      }

      @Override
      public String getValue() {
        final ApplicationServer item = myPanel.getSelectedServer();
        // Yields an empty string when no server is selected.
        return item != null ? item.getName() : "";
      }
    };
  }

  @Override
  @Nullable
  public String detectParameterValue(Project project) {
    // The first CommonModel configuration in list order with a non-null server wins. Returns null
    // when there is none, as in a project without server run configurations.
    for (RunConfiguration configuration : RunManager.getInstance(project).getAllConfigurationsList()) {
      if (configuration instanceof CommonModel) {
        final ApplicationServer applicationServer = ((CommonModel)configuration).getApplicationServer();
        if (applicationServer != null) {
          return applicationServer.getName();
        }
      }
    }
    return null;
  }

  @Override
  public void applyResult(String value, ModifiableRootModel model) {
    // A name with no matching server leaves the module model untouched.
    final ApplicationServer server = ApplicationServersManager.getInstance().findByName(value);
    if (server == null) {
      return;
    }

    final RunnerAndConfigurationSettings settings = AppServerSupportConfigurable.addSupport(model, server);
    final Project project = model.getProject();
    final Artifact[] artifacts = ArtifactManager.getInstance(project).getArtifacts();
    // Takes the first artifact whose type is a Java EE artifact type and is not an archive, so
    // packed archives are never linked here.
    final Artifact artifact = ContainerUtil.find(artifacts, artifact1 -> {
      final ArtifactType type = artifact1.getArtifactType();
      return type instanceof JavaeeArtifactTypeBase && !((JavaeeArtifactTypeBase)type).isArchive();
    });

    if (artifact != null) {
      // The cast relies on addSupport returning settings that hold a CommonModel configuration.
      final CommonModel configuration = (CommonModel)settings.getConfiguration();
      final DeploymentSettings deploymentSettings = configuration.getDeploymentSettings();
      LOG.assertTrue(deploymentSettings != null, configuration + " returned null deployment settings");
      // Registers the artifact for deployment in the new configuration; the returned model itself
      // is not needed here.
      deploymentSettings.getOrCreateModel(artifact);
      final FrameworkSupportModel supportModel = new FrameworkSupportModelImpl(project, project.getBasePath(),
                                                                    LibrariesContainerFactory.createContainer(model));
      // The collector carries the run configuration and artifact into setupSupport through the
      // shared support model.
      final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(supportModel);
      collector.setRunConfiguration(configuration);
      collector.setArtifact(artifact.getArtifactType(), artifact);

      JavaeeFrameworkSupportCommunicator.setupSupport(model.getModule(), model, supportModel);
    }
  }

}
