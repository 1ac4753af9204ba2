// Stand-in for the host platform: a detector whose framework is a facet: the matching files give the facet's configuration,
// and the new facet is set up with the module's roots.
package com.intellij.framework.detection;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public abstract class FacetBasedFrameworkDetector<F extends Facet, C extends FacetConfiguration> extends FrameworkDetector {
  protected FacetBasedFrameworkDetector(@NotNull String detectorId) {
    super(detectorId);
  }

  @NotNull
  public abstract FacetType<F, C> getFacetType();

  /** The framework is the facet type's (id, name and icon). */
  @Override
  public com.intellij.framework.FrameworkType getFrameworkType() {
    final FacetType<F, C> facetType = getFacetType();
    return new com.intellij.framework.FrameworkType(facetType.getStringId()) {
      @NotNull
      @Override
      public String getPresentableName() {
        return facetType.getPresentableName();
      }

      @NotNull
      @Override
      public javax.swing.Icon getIcon() {
        javax.swing.Icon icon = facetType.getIcon();
        return icon != null ? icon : com.intellij.openapi.util.IconLoader.getIcon("/nodes/Module.png");
      }
    };
  }

  /** The configuration of a facet for these detected files (by default the type's default configuration), or null for none. */
  @Nullable
  protected C createConfiguration(@NotNull Collection<VirtualFile> files) {
    return getFacetType().createDefaultConfiguration();
  }

  /** Creates the configuration for the detected files (see {@link #createConfiguration}). */
  @Nullable
  public final C createConfigurationFor(@NotNull Collection<VirtualFile> files) {
    return createConfiguration(files);
  }

  public void setupFacet(@NotNull F facet, ModifiableRootModel model) {
  }
}
