package com.intellij.javaee.supportProvider;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.packaging.artifacts.ModifiableArtifact;

import org.jetbrains.annotations.NotNull;

/**
 * Splits the setup into the parts a contributor may take: the exploded EAR layout, application.xml and the server run
 * configuration. A part is offered only when the model holds what it works on.
 */
public abstract class JavaeeFrameworkSupportContributorBase extends JavaeeFrameworkSupportContributor {
  @Override
  public void setupFrameworkSupport(JavaeeFrameworkSupportContributionModel model) {
    // Each part runs only when its input is non-null, so overrides never get null for it. Order:
    // EAR layout, then application.xml, then run configuration.
    final ModifiableArtifact earArtifact = model.getModifiableExplodedEarArtifact();
    if (earArtifact != null) {
      setupExplodedEarArtifact(earArtifact, model);
    }
    final JavaeeApplicationFacet applicationFacet = model.getFacet(JavaeeApplicationFacet.ID);
    // A facet without a root skips the application.xml part as well.
    final JavaeeApplication application = applicationFacet != null ? applicationFacet.getRoot() : null;
    if (application != null) {
      setupApplicationXml(application, model);
    }
    final CommonModel runConfiguration = model.getRunConfiguration();
    if (runConfiguration != null) {
      setupServerRunConfiguration(runConfiguration, model);
    }
  }

  /**
   * All three parts do nothing by default. Override only the ones needed.
   */
  protected void setupExplodedEarArtifact(@NotNull ModifiableArtifact artifact, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupApplicationXml(JavaeeApplication application, JavaeeFrameworkSupportContributionModel model) {
  }

  protected void setupServerRunConfiguration(@NotNull CommonModel commonModel, JavaeeFrameworkSupportContributionModel model) {
  }
}
