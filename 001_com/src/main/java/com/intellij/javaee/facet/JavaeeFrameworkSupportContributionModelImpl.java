/*
 * Gives Java EE framework-support contributors one view of the module being set up. That view
 * covers its project and root model, the selected frameworks, and the facets, exploded WAR/EJB/EAR
 * artifacts, run configuration and index JSP gathered by the info collector. Requests for
 * modifiable artifacts share one modifiable artifact model, created on first use. commitModels
 * must be called after all contributors finish; it commits that model if anything changed and
 * disposes it otherwise.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFrameworkSupportContributionModelImpl implements JavaeeFrameworkSupportContributionModel {

  /**
   * Null until the first modifiable artifact is requested; after that every request edits this
   * same model.
   */
  private ModifiableArtifactModel myModifiableArtifactModel;
  private final JavaeeFrameworkSupportInfoCollector myCollector;
  private final FrameworkSupportModel myFrameworkSupportModel;
  private final Module myModule;
  private final ModifiableRootModel myRootModel;

  public JavaeeFrameworkSupportContributionModelImpl(FrameworkSupportModel supportModel,
                                                     Module module,
                                                     ModifiableRootModel model,
                                                     JavaeeFrameworkSupportInfoCollector collector) {
    myFrameworkSupportModel = supportModel;
    myModule = module;
    myRootModel = model;
    myCollector = collector;
  }

  @Override
  @NotNull
  public Project getProject() {
    return myModule.getProject();
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public ModifiableRootModel getRootModel() {
    return myRootModel;
  }

  @Override
  public ModifiableArtifact getModifiableExplodedWarArtifact() {
    return getModifiableArtifact(getExplodedWarArtifact());
  }

  @Override
  public ModifiableArtifact getModifiableExplodedEjbArtifact() {
    return getModifiableArtifact(getExplodedEjbArtifact());
  }

  @Override
  public ModifiableArtifact getModifiableExplodedEarArtifact() {
    return getModifiableArtifact(getExplodedEarArtifact());
  }

  @Override
  public Artifact getExplodedWarArtifact() {
    // Null when the collector holds no artifact of this type, which makes the modifiable variant
    // null too.
    return myCollector.getArtifact(ExplodedWarArtifactType.getInstance());
  }

  @Override
  public Artifact getExplodedEarArtifact() {
    return myCollector.getArtifact(ExplodedEarArtifactType.getInstance());
  }

  @Override
  public Artifact getExplodedEjbArtifact() {
    return myCollector.getArtifact(ExplodedEjbArtifactType.getInstance());
  }

  @Override
  public CommonModel getRunConfiguration() {
    return myCollector.getRunConfiguration();
  }

  @Nullable
  private ModifiableArtifact getModifiableArtifact(Artifact artifact) {
    // A missing artifact gives null without creating the artifact model, so commitModels then has
    // nothing to do.
    return artifact != null
           ? getOrCreateModifiableArtifactModel().getOrCreateModifiableArtifact(artifact)
           : null;
  }

  private ModifiableArtifactModel getOrCreateModifiableArtifactModel() {
    if (myModifiableArtifactModel == null) {
      // Created for the module's project; it stays open until commitModels commits or disposes it.
      myModifiableArtifactModel = ArtifactManager.getInstance(getProject()).createModifiableModel();
    }
    return myModifiableArtifactModel;
  }

  @Override
  @Nullable
  public <F extends Facet> F getFacet(final FacetTypeId<F> id) {
    return myCollector.getFacet(id);
  }

  public VirtualFile getIndexJspFile() {
    return myCollector.getIndexJspFile();
  }

  public boolean isFrameworkSelected(@NotNull @NonNls String providerId) {
    return myFrameworkSupportModel.isFrameworkSelected(providerId);
  }

  public boolean isFacetFrameworkSelected(@NotNull @NonNls FacetTypeId<?> typeId) {
    // Turns the facet type id into the id of its facet-based support provider, so a facet type can
    // be checked like any other framework.
    return myFrameworkSupportModel.isFrameworkSelected(FacetBasedFrameworkSupportProvider.getProviderId(typeId));
  }

  public void commitModels() {
    // If no modifiable artifact was ever requested, no model exists and nothing happens.
    if (myModifiableArtifactModel != null) {
      if(myModifiableArtifactModel.isModified()) {
        myModifiableArtifactModel.commit();
      } else {
        // An unchanged model is disposed rather than committed, so it is still released.
        myModifiableArtifactModel.dispose();
      }
    }
  }
}
