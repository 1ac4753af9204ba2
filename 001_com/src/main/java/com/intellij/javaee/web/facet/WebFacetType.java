/*
 * Describes the web facet kind: its id, the "web" string key, a display name from the bundle and
 * web.xml as its descriptor. The configurations and facets it creates share the type's descriptor
 * meta data provider. It accepts only Java modules and names WAR and exploded WAR as its artifact
 * types.
 */
package com.intellij.javaee.web.facet;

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
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class WebFacetType extends JavaeeFacetType<WebFacet, WebFacetConfiguration> {
  public WebFacetType() {
    super(WebFacet.ID, "web", J2EEBundle.message("web.facet.display.name"), DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }

  public static WebFacetType getInstance() {
    // Returns the instance registered for this class, found by its type.
    return findInstance(WebFacetType.class);
  }

  public WebFacetConfiguration createDefaultConfiguration() {
    // Uses the same descriptor meta data provider that WebFacetImpl passes on to its common part.
    return new WebFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    return "Web";
  }

  public WebFacet createFacet(@NotNull final Module module, final String name, @NotNull final WebFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new WebFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // Every other module type is refused.
    return moduleType instanceof JavaModuleType;
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.WEB_MODULE_SMALL;
  }

  @Override
  public ArtifactType getArchiveArtifactType() {
    return JavaeeArtifactUtil.getInstance().getWarArtifactType();
  }

  @Override
  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedWarArtifactType();
  }
}
