/*
 * Adds web framework support to a module created by the cloud module wizard, then packages the
 * module's exploded web artifact into an archive and creates a run configuration that deploys that
 * archive to the chosen cloud account. The calls must come in order: createApplicationConfigurable
 * builds the web framework panel and stores its configurable, preConfigureModule applies that
 * configurable to the new module, and configureModule reads back the artifact the web support step
 * registered. The shared link between the steps is the builder's framework support model together
 * with the stored configurable field.
 */
package com.intellij.openapi.module.cloud;

import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.ide.util.newProjectWizard.FrameworkSupportOptionsComponent;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.ui.packaging.ArchiveArtifactTemplate;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.javaee.web.framework.WebFrameworkSupportProvider;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.IdeaModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.ArtifactDeploymentSourceImpl;
import com.intellij.remoteServer.impl.configuration.deployment.ArtifactDeploymentSourceType;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.remoteServer.impl.module.CloudApplicationConfigurable;
import com.intellij.remoteServer.impl.module.CloudApplicationConfiguration;
import com.intellij.remoteServer.impl.module.CloudModuleBuilder;
import com.intellij.remoteServer.impl.module.CloudModuleBuilderContribution;
import com.intellij.remoteServer.util.CloudRunConfigurationUtil;

import java.awt.Component;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class CloudArtifactModuleBuilderContribution extends CloudModuleBuilderContribution {

  /**
   * One shared, empty configuration returned by every configurable made here; it carries no
   * settings of its own.
   */
  private static final CloudApplicationConfiguration APP_CONFIG_STUB = new CloudApplicationConfiguration() {};

  /**
   * Set only in createApplicationConfigurable and used by preConfigureModule, so it is null until
   * the panel has been built.
   */
  private FrameworkSupportInModuleConfigurable myWebFrameworkConfigurable;

  public CloudArtifactModuleBuilderContribution(CloudModuleBuilder moduleBuilder, ServerType<?> cloudType) {
    super(moduleBuilder, cloudType);
  }

  @Override
  public CloudApplicationConfigurable createApplicationConfigurable(@Nullable Project project, Disposable parentDisposable) {
    WebFrameworkSupportProvider webFrameworkSupportProvider = new WebFrameworkSupportProvider();
    // Uses the builder's own framework support model, so choices made in the panel land in the
    // same model that configureModule later passes to the info collector.
    FrameworkSupportModelBase webFrameworkModel = getModuleBuilder().getFrameworkSupportModel();
    myWebFrameworkConfigurable = webFrameworkSupportProvider.createConfigurable(webFrameworkModel);
    final JComponent component =
      new FrameworkSupportOptionsComponent(
        webFrameworkModel, webFrameworkModel.getLibrariesContainer(),
        parentDisposable, webFrameworkSupportProvider, myWebFrameworkConfigurable).getMainPanel();

    // Ties the configurable's lifetime to the caller's disposable, so it is disposed together with
    // the wizard UI that owns the panel.
    Disposer.register(parentDisposable, myWebFrameworkConfigurable);

    // The returned configurable exposes only the web framework panel; it ignores the account it is
    // given and always hands back the shared empty configuration.
    return new CloudApplicationConfigurable() {
      @Override
      public Component getComponent() {
        return component;
      }

      @Override
      public void setAccount(RemoteServer<?> account) {
      }

      @Override
      public CloudApplicationConfiguration createConfiguration() {
        return APP_CONFIG_STUB;
      }

      @Override
      public void validate() throws ConfigurationException {
      }
    };
  }

  @Override
  public void preConfigureModule(Module module, ModifiableRootModel model) {
    // Applies the web framework choices from the panel to the module and its root model; this
    // throws if createApplicationConfigurable was not called first.
    myWebFrameworkConfigurable.addSupport(module, model, new IdeaModifiableModelsProvider());
  }

  @Override
  public void configureModule(Module module) {
    CloudModuleBuilder moduleBuilder = getModuleBuilder();

    JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(
      moduleBuilder.getFrameworkSupportModel());

    // The exploded web artifact recorded by the web support step; without one there is nothing to
    // package, so neither an archive nor a run configuration is created.
    Artifact explodedWar = collector.getArtifact(WebFacetType.getInstance().getExplodedArtifactType());
    if (explodedWar == null) {
      return;
    }

    Project project = module.getProject();
    ArtifactManager artifactManager = ArtifactManager.getInstance(project);

    // Artifact changes made through this model take effect only once commit is called below.
    ModifiableArtifactModel artifactModel = artifactManager.createModifiableModel();

    ArtifactType archiveType = WebFacetType.getInstance().getArchiveArtifactType();
    // Builds the archive from a template that wraps the exploded artifact; the cast requires the
    // archive artifact type to be a JavaeeArtifactTypeBase.
    Artifact archive = ArtifactUtil.addArtifact(
      artifactModel,
      archiveType,
      new ArchiveArtifactTemplate(
        explodedWar, new DefaultPackagingElementResolvingContext(project), (JavaeeArtifactTypeBase)archiveType
      )
    );
    // On failure the method returns before commit, so the artifact model is left uncommitted and
    // no run configuration is made.
    if (archive == null) {
      return;
    }

    // Committing first makes the archive one of the project's artifacts before a pointer to it is
    // created.
    artifactModel.commit();

    ArtifactPointerManager pointerManager = ArtifactPointerManager.getInstance(module.getProject());
    // The deployment source refers to the archive through this pointer rather than holding the
    // artifact itself.
    ArtifactPointer artifactPointer = pointerManager.createPointer(archive);

    ArtifactDeploymentSource deploymentSource = new ArtifactDeploymentSourceImpl(artifactPointer);

    DeploymentConfiguration deploymentConfiguration = createDeploymentConfiguration(deploymentSource);

    // Targets the account chosen in the builder; the statement that follows adds a
    // build-before-run task so the archive is built before each deployment.
    DeployToServerRunConfiguration<? extends ServerConfiguration,? extends DeploymentConfiguration> runConfiguration =
      CloudRunConfigurationUtil.createRunConfiguration(moduleBuilder.getAccount(), module, deploymentSource, deploymentConfiguration);

    ((ArtifactDeploymentSourceType)deploymentSource.getType()).setBuildBeforeRunTask(runConfiguration, deploymentSource);
  }
}
