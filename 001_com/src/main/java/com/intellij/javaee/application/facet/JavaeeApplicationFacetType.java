/*
 * Defines the Java EE application facet type. It registers the facet ID, the string
 * "javaeeApplication", a localized display name and application.xml descriptor metadata. It acts
 * as the factory for default configurations and facet instances, passing its descriptor metadata
 * provider to configurations and itself to facets, so both see the same metadata. It accepts only
 * Java modules and maps the facet to the EAR and exploded EAR artifact types.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetType extends JavaeeFacetType<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration> {

  public JavaeeApplicationFacetType() {
    super(JavaeeApplicationFacet.ID, "javaeeApplication", J2EEBundle.message("javaeeapp.facet.display.name"),
          DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  public static JavaeeApplicationFacetType getInstance() {
    // Returns the registered instance of this class instead of constructing a new one, so callers
    // share the registered type.
    return findInstance(JavaeeApplicationFacetType.class);
  }

  public JavaeeApplicationFacetConfiguration createDefaultConfiguration() {
    return new JavaeeApplicationFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    // Default name given to newly created facets of this type.
    return "javaEEApplication";
  }

  public JavaeeApplicationFacet createFacet(@NotNull final Module module,
                                            final String name,
                                            @NotNull final JavaeeApplicationFacetConfiguration configuration, @Nullable final Facet underlyingFacet) {
    return new JavaeeApplicationFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // Uses instanceof, so subclasses of JavaModuleType also qualify; any other module type gets
    // false.
    return moduleType instanceof JavaModuleType;
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  @Override
  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.JavaEEApp";
  }

  @Override
  public ArtifactType getArchiveArtifactType() {
    // The archive form is the EAR artifact type, paired with the exploded EAR type below.
    return JavaeeArtifactUtil.getInstance().getEarArtifactType();
  }

  @Override
  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType();
  }
}
