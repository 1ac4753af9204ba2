// Stand-in for the host platform: a kind of facet: makes its configurations and facets (registered as <facetType
// implementation=".."/>).
package com.intellij.facet;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class FacetType<F extends Facet, C extends FacetConfiguration> {
  public static final ExtensionPointName<FacetType> EP_NAME = ExtensionPointName.create("com.intellij.facetType");

  private final FacetTypeId<F> myId;
  private final String myStringId;
  private final String myPresentableName;
  private final FacetTypeId myUnderlyingFacetType;

  protected FacetType(@NotNull FacetTypeId<F> id, @NotNull @NonNls String stringId, @NotNull String presentableName,
                      @Nullable FacetTypeId underlyingFacetType) {
    myId = id;
    myStringId = stringId;
    myPresentableName = presentableName;
    myUnderlyingFacetType = underlyingFacetType;
  }

  protected FacetType(@NotNull FacetTypeId<F> id, @NotNull @NonNls String stringId, @NotNull String presentableName) {
    this(id, stringId, presentableName, null);
  }

  @NotNull
  public static <T extends FacetType> T findInstance(@NotNull Class<T> aClass) {
    return FacetTypeRegistry.getInstance().findFacetTypeByClass(aClass);
  }

  @NotNull
  public final FacetTypeId<F> getId() {
    return myId;
  }

  @NotNull
  public final String getStringId() {
    return myStringId;
  }

  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    return myPresentableName;
  }

  @Nullable
  public FacetTypeId<?> getUnderlyingFacetType() {
    return myUnderlyingFacetType;
  }

  public boolean isOnlyOneFacetAllowed() {
    return true;
  }

  public abstract C createDefaultConfiguration();

  public abstract F createFacet(@NotNull Module module, String name, @NotNull C configuration, @Nullable Facet underlyingFacet);

  public abstract boolean isSuitableModuleType(ModuleType moduleType);

  @Nullable
  public Icon getIcon() {
    return null;
  }

  @Nullable
  @NonNls
  public String getHelpTopic() {
    return null;
  }

  @Override
  public String toString() {
    return myPresentableName;
  }
}
