/*
 * Runs when framework support is added. It fills an exploded EAR artifact with the exploded WAR
 * and EJB artifacts from the contribution model, then lists the EAR's modules in application.xml.
 * Each nested artifact goes into its own directory, named through one shared UniqueNameGenerator.
 * Each hook skips its work when the model has no matching artifact.
 */
package com.intellij.javaee.application.facet;

import com.intellij.javaee.application.JavaeeDescriptorUtil;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributorBase;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.util.text.UniqueNameGenerator;

import org.jetbrains.annotations.NotNull;

public class JavaeeApplicationFrameworkSupportContributor extends JavaeeFrameworkSupportContributorBase {
  @Override
  protected void setupExplodedEarArtifact(@NotNull ModifiableArtifact artifact, JavaeeFrameworkSupportContributionModel model) {
    PackagingElementFactory factory = PackagingElementFactory.getInstance();
    CompositePackagingElement<?> root = artifact.getRootElement();
    // A single generator serves both directories, so the WAR and EJB directory names are checked
    // against one set of taken names and cannot clash.
    final UniqueNameGenerator nameGenerator = new UniqueNameGenerator();
    final Artifact warArtifact = model.getExplodedWarArtifact();
    if (warArtifact != null) {
      final CompositePackagingElement<?> dir = factory.createDirectory(nameGenerator.generateUniqueName("", "web", ".war"));
      // The WAR artifact is placed inside the new directory, and that directory is then attached
      // to the EAR root.
      dir.addOrFindChild(factory.createArtifactElement(warArtifact, model.getProject()));
      root.addOrFindChild(dir);
    }
    final Artifact ejbArtifact = model.getExplodedEjbArtifact();
    if (ejbArtifact != null) {
      // Same steps as for the WAR, with an "ejb" name and ".jar" suffix.
      final CompositePackagingElement<?> dir = factory.createDirectory(nameGenerator.generateUniqueName("", "ejb", ".jar"));
      dir.addOrFindChild(factory.createArtifactElement(ejbArtifact, model.getProject()));
      root.addOrFindChild(dir);
    }
  }

  @Override
  protected void setupApplicationXml(JavaeeApplication application, JavaeeFrameworkSupportContributionModel model) {
    Artifact earArtifact = model.getExplodedEarArtifact();
    // Without an exploded EAR artifact there is nothing to list, so application.xml is left
    // unchanged.
    if (earArtifact != null) {
      // Module entries are derived from the EAR artifact's contents and resolved within the
      // model's project.
      JavaeeDescriptorUtil.addModules(application, earArtifact, model.getProject());
    }
  }
}
