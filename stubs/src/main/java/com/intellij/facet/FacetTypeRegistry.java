// Stand-in for the host platform: the registered facet types (<facetType implementation=".."/>).
package com.intellij.facet;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacetTypeRegistry {
  private static final FacetTypeRegistry ourInstance = new FacetTypeRegistry();

  public static FacetTypeRegistry getInstance() {
    return ourInstance;
  }

  @NotNull
  public FacetType[] getFacetTypes() {
    Object[] types = ExtensionInstances.get(FacetType.EP_NAME.getName());
    FacetType[] result = new FacetType[types.length];
    for (int i = 0; i < types.length; i++) result[i] = (FacetType)types[i];
    return result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <F extends Facet, C extends FacetConfiguration> FacetType<F, C> findFacetType(@NotNull FacetTypeId<F> id) {
    for (FacetType type : getFacetTypes()) {
      if (type.getId() == id) return type;
    }
    return null;
  }

  @Nullable
  public FacetType findFacetType(@NotNull String stringId) {
    for (FacetType type : getFacetTypes()) {
      if (type.getStringId().equals(stringId)) return type;
    }
    return null;
  }

  @NotNull
  public <T extends FacetType> T findFacetTypeByClass(@NotNull Class<T> aClass) {
    for (FacetType type : getFacetTypes()) {
      if (aClass.isInstance(type)) return aClass.cast(type);
    }
    throw new IllegalStateException("Facet type " + aClass.getName() + " is not registered");
  }
}
