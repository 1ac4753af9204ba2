// Stand-in for the host platform: a facet: a framework's settings and model attached to a module.
package com.intellij.facet;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Facet<C extends FacetConfiguration> extends UserDataHolderBase implements Disposable {
  public static final Facet[] EMPTY_ARRAY = new Facet[0];

  private final FacetType myFacetType;
  private final Module myModule;
  private final C myConfiguration;
  private final Facet myUnderlyingFacet;
  private String myName;
  private boolean myDisposed;

  public Facet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name, @NotNull C configuration, @Nullable Facet underlyingFacet) {
    myFacetType = facetType;
    myModule = module;
    myName = name;
    myConfiguration = configuration;
    myUnderlyingFacet = underlyingFacet;
  }

  @NotNull
  public final FacetType getType() {
    return myFacetType;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public final FacetTypeId<?> getTypeId() {
    return myFacetType.getId();
  }

  @NotNull
  public final Module getModule() {
    return myModule;
  }

  @NotNull
  public final String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public final C getConfiguration() {
    return myConfiguration;
  }

  @Nullable
  public final Facet getUnderlyingFacet() {
    return myUnderlyingFacet;
  }

  public void initFacet() {
  }

  public void disposeFacet() {
  }

  public final boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    disposeFacet();
  }

  @Override
  public String toString() {
    return myName + " (" + myModule.getName() + ")";
  }
}
