/*
 * Describes the EJB facet kind to the platform: its type id, the "ejb" string id, a display name
 * from the message bundle and ejb-jar metadata as its main descriptor. It creates EjbFacetImpl
 * facets with default EjbFacetConfigurationImpl settings, accepts only Java modules, and names the
 * packed and exploded EJB artifact types through JavaeeArtifactUtil.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class EjbFacetType extends JavaeeFacetType<EjbFacet, EjbFacetConfiguration> {
  public EjbFacetType() {
    super(EjbFacet.ID, "ejb", J2EEBundle.message("ejb.facet.display.name"), EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  public static EjbFacetType getInstance() {
    // Returns the registered instance of this facet type instead of making a new one, so callers
    // share the platform's copy.
    return findInstance(EjbFacetType.class);
  }

  public EjbFacetConfiguration createDefaultConfiguration() {
    // The configuration gets the same descriptor metadata provider that EjbFacetImpl hands to its
    // common part, so both describe the same descriptor kinds.
    return new EjbFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    return "EJB";
  }

  public EjbFacet createFacet(@NotNull final Module module, final String name, @NotNull final EjbFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new EjbFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // An instanceof test: only Java module types, or subclasses of them, can hold this facet.
    return moduleType instanceof JavaModuleType;
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  @Override
  public ArtifactType getArchiveArtifactType() {
    // Artifact types come from JavaeeArtifactUtil: the EJB jar type for the packed archive here,
    // the exploded EJB type below.
    return JavaeeArtifactUtil.getInstance().getEjbJarArtifactType();
  }

  @Override
  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEjbArtifactType();
  }
}
