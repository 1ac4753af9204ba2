package com.intellij.javaee.framework;

import com.intellij.facet.FacetManager;
import com.intellij.framework.FrameworkVersion;
import com.intellij.framework.addSupport.FrameworkSupportInModuleConfigurable;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableModelsProvider;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * Adds a Java EE facet to a module from the framework-support wizard: the facet is created under its type's default name,
 * and its main deployment descriptor (at the descriptor's standard place under the module's first content root) is
 * made in the version chosen for the framework and registered in the facet's configuration; an exploded artifact of the facet's
 * type (the module's output and the facet's resources) is made for it.
 */
public abstract class JavaeeFrameworkSupportProviderBase<F extends JavaeeFacet> extends FrameworkSupportInModuleProvider {
  private final JavaeeFacetType<F, ?> myFacetType;
  private final ConfigFileMetaData myDescriptorMetaData;
  private final String myUnderlyingFrameworkId;

  protected JavaeeFrameworkSupportProviderBase(@NotNull JavaeeFacetType<F, ?> facetType, @NotNull ConfigFileMetaData descriptorMetaData,
                                               @NotNull String underlyingFrameworkId) {
    myFacetType = facetType;
    myDescriptorMetaData = descriptorMetaData;
    myUnderlyingFrameworkId = underlyingFrameworkId;
  }

  @NotNull
  public abstract FrameworkSupportInModuleConfigurable createConfigurable(@NotNull FrameworkSupportModel model);

  @NotNull
  public String getUnderlyingFrameworkId() {
    return myUnderlyingFrameworkId;
  }

  /** Makes the main descriptor in the given version, unless it exists, and registers it (none when the version is null). */
  protected void setupConfiguration(F facet, ModifiableRootModel rootModel, @Nullable ConfigFileVersion configFileVersion) {
    if (configFileVersion == null) return;
    String[] contentRoots = rootModel.getContentRootUrls();
    if (contentRoots.length == 0) return;
    String url = contentRoots[0] + "/" + myDescriptorMetaData.getDirectoryPath() + "/" + myDescriptorMetaData.getFileName();
    ConfigFileFactory.getInstance().createFile(rootModel.getProject(), url, configFileVersion, false);
    ((com.intellij.javaee.facet.JavaeeFacetConfiguration)facet.getConfiguration()).getDescriptorsConfiguration().addConfigFile(myDescriptorMetaData, url);
  }

  /** Puts the facet's descriptors and resources into the root of its new exploded artifact. */
  protected void addPackagingElements(JavaeeFacet facet, CompositePackagingElement<?> rootElement) {
    rootElement.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
  }

  public class JavaeeFrameworkSupportConfigurable extends FrameworkSupportInModuleConfigurable {
    protected final FrameworkSupportModel myModel;

    public JavaeeFrameworkSupportConfigurable(@NotNull FrameworkSupportModel model) {
      myModel = model;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
      return null;
    }

    /** The descriptor version that goes with the chosen framework version. */
    @Nullable
    protected ConfigFileVersion getVersionToCreate(JavaeeFrameworkVersionBase frameworkVersion) {
      return frameworkVersion == null ? null : frameworkVersion.getDescriptorVersion();
    }

    @Override
    public void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel,
                           @NotNull ModifiableModelsProvider modifiableModelsProvider) {
      F facet = FacetManager.getInstance(module).addFacet(myFacetType, myFacetType.getDefaultFacetName(), null);
      FrameworkVersion version = myModel instanceof FrameworkSupportModelBase
                                 ? ((FrameworkSupportModelBase)myModel).getSelectedVersion(getFrameworkType().getId()) : null;
      setupConfiguration(facet, rootModel, getVersionToCreate(version instanceof JavaeeFrameworkVersionBase
                                                              ? (JavaeeFrameworkVersionBase)version : null));
      // the facet and the exploded artifact made for it are kept for the steps that run after the frameworks are added
      JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myModel);
      collector.setFacet(myFacetType.getId(), facet);
      ArtifactType artifactType = myFacetType.getExplodedArtifactType();
      if (artifactType == null) return;
      CompositePackagingElement<?> rootElement = artifactType.createRootElement(module.getName());
      String classesPath = artifactType.getDefaultPathFor(PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES);
      if (classesPath != null) {
        PackagingElementFactory factory = PackagingElementFactory.getInstance();
        factory.getOrCreateDirectory(rootElement, classesPath).addOrFindChild(factory.createModuleOutput(module));
      }
      addPackagingElements(facet, rootElement);
      ModifiableArtifactModel artifactModel = ArtifactManager.getInstance(module.getProject()).createModifiableModel();
      Artifact artifact = artifactModel.addArtifact(JavaeeUtil.suggestArtifactName(module.getName(), null, myFacetType.getId()),
                                                    artifactType, rootElement);
      artifactModel.commit();
      collector.setArtifact(artifactType, artifact);
    }
  }
}
