// Stand-in for the host platform: FacetEditorContextBase, a facet editor's context with data shared by the editors of
// one module.
package com.intellij.facet.impl.ui;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class FacetEditorContextBase implements FacetEditorContext {
  private static final Map<Module, UserDataHolder> ourSharedModuleData = new WeakHashMap<>();

  /** Data the editors of this module's facets share. */
  @NotNull
  public UserDataHolder getSharedModuleData() {
    synchronized (ourSharedModuleData) {
      return ourSharedModuleData.computeIfAbsent(getModule(), module -> new UserDataHolderBase());
    }
  }
}
