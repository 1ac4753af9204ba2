/*
 * Sets up deployment for a server run configuration created while framework support is added. It
 * takes the deployment provider for the configuration and checks which exploded artifact types it
 * supports. It then asks the contribution model for matching exploded EAR, EJB or WAR artifacts.
 * Each chosen artifact is put into the configuration's deployment settings and is also set to be
 * built before the run.
 */
package com.intellij.javaee.appServers.supportProvider;

import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class AppServerSupportContributor extends JavaeeFrameworkSupportContributorBase {
  private static final Logger LOG = Logger.getInstance(AppServerSupportContributor.class);

  @Override
  protected void setupServerRunConfiguration(@NotNull CommonModel commonModel,
                                             final JavaeeFrameworkSupportContributionModel model) {
    final DeploymentProvider provider = DeploymentManagerEx.getProvider(commonModel);
    // Without a deployment provider there are no supported artifact types to check, so nothing is
    // deployed.
    if (provider == null) return;
    final Collection<? extends ArtifactType> types = provider.getSupportedArtifactTypes();
    // EAR takes precedence: once an exploded EAR artifact is deployed, the method returns and the
    // EJB and WAR checks are skipped.
    if (types.contains(ExplodedEarArtifactType.getInstance())) {
      final Artifact artifact = model.getExplodedEarArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
        return;
      }
    }
    // The EJB and WAR checks do not exclude each other. When the provider supports both and both
    // artifacts exist, both are added for deployment.
    if (types.contains(ExplodedEjbArtifactType.getInstance())) {
      final Artifact artifact = model.getExplodedEjbArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
      }
    }

    if (types.contains(ExplodedWarArtifactType.getInstance())) {
      final Artifact artifact = model.getExplodedWarArtifact();
      if (artifact != null) {
        setArtifactToDeploy(artifact, commonModel, model);
      }
    }
  }

  /**
   * getOrCreateModel adds the artifact to the deployment settings. The before-run task then makes
   * the project build that artifact each time the configuration starts.
   */
  private static void setArtifactToDeploy(Artifact artifact, CommonModel commonModel, JavaeeFrameworkSupportContributionModel model) {
    final DeploymentSettings settings = commonModel.getDeploymentSettings();
    LOG.assertTrue(settings != null, commonModel.getIntegration());
    settings.getOrCreateModel(artifact);
    BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRun(model.getProject(), commonModel, artifact);
  }
}
