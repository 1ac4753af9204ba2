// Stand-in for the host platform: framework support that adds a facet of a type and then sets it up.
package com.intellij.facet.ui;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.libraries.Library;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FacetBasedFrameworkSupportProvider<F extends Facet> extends FrameworkSupportProviderBase {
  private final FacetType<F, ?> myFacetType;

  protected FacetBasedFrameworkSupportProvider(@NotNull FacetType<F, ?> facetType) {
    super("facet:" + facetType.getStringId(), facetType.getPresentableName());
    myFacetType = facetType;
  }

  /** The id the framework support of the facet type goes by in the wizard's model. */
  @NotNull
  public static String getProviderId(@NotNull com.intellij.facet.FacetTypeId<?> typeId) {
    FacetType<?, ?> facetType = com.intellij.facet.FacetTypeRegistry.getInstance().findFacetType(typeId);
    return "facet:" + (facetType != null ? facetType.getStringId() : typeId.toString());
  }

  @NotNull
  public FacetType<F, ?> getFacetType() {
    return myFacetType;
  }

  public String getGroupId() {
    return null;
  }

  /** Sets up the facet just added for the chosen version. */
  protected abstract void setupConfiguration(F facet, ModifiableRootModel rootModel, FrameworkVersion version);

  @Override
  protected void addSupport(@NotNull Module module, @NotNull ModifiableRootModel rootModel, @Nullable FrameworkVersion version,
                            @Nullable Library library) {
    FacetManager facetManager = FacetManager.getInstance(module);
    F facet = facetManager.getFacetByType(myFacetType.getId());
    if (facet == null) facet = addFacet(facetManager);
    setupConfiguration(facet, rootModel, version);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private F addFacet(FacetManager facetManager) {
    return (F)facetManager.addFacet((FacetType)myFacetType, myFacetType.getPresentableName(), null);
  }

  @NotNull
  @Override
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull FrameworkSupportModel model) {
    return new FrameworkSupportConfigurableBase(this, model, getVersions(), null);
  }
}
