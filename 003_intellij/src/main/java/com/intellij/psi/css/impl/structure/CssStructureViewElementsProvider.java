package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Extension point: adds kinds of element, filters, or elements to leave out to the CSS structure view of the files it
 * knows (a dialect's mixins or variables).
 */
public abstract class CssStructureViewElementsProvider {
  /**
   * This ID must match the name under which providers are registered.
   */
  public static final ExtensionPointName<CssStructureViewElementsProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.css.structureViewChildrenProvider");

  /** True for the files or stylesheets this provider adds to. */
  public abstract boolean isMyContext(@NotNull PsiElement contextElement);

  /**
   * The default adds no element kinds.
   */
  @NotNull
  public Class[] getSuitableClasses() {
    return new Class[0];
  }

  @NotNull
  public Filter[] getFilters() {
    // The default adds no filters.
    return Filter.EMPTY_ARRAY;
  }

  public boolean shouldSkipElement(@NotNull PsiElement element) {
    // The default keeps every element.
    return false;
  }
}
