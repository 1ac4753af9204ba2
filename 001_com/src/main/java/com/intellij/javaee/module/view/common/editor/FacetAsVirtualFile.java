package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;

import org.jetbrains.annotations.Nullable;

/**
 * A file standing for a whole facet (its editor in the Java EE views).
 */
public interface FacetAsVirtualFile {
  /**
   * Null when the facet no longer exists.
   */
  @Nullable
  Facet findFacet();
}
