/*
 * Virtual file for a whole facet: its element type is "facet" and its element name is the facet's
 * name. The facet is reached through a pointer, so the file becomes invalid when the pointer no
 * longer finds it. The presentable name and the icon come from the facet type while the facet can
 * be found.
 */
package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * The file of a facet: its element is the facet itself, named by the facet's name.
 */
public class FacetAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<Facet> implements FacetAsVirtualFile {
  @NonNls public static final String FACET_TYPE = "facet";

  public FacetAsVirtualFileImpl(@NotNull FacetPointer<Facet> facetPointer) {
    // The name is read from the pointer once, here, and stays fixed in this file's name and path.
    super(facetPointer, FACET_TYPE, facetPointer.getFacetName());
  }

  /** The file of the facet; null for a disposed facet. */
  @Nullable
  public static FacetAsVirtualFileImpl fileByPath(@NotNull Facet facet) {
    // A disposed facet gets no file, and no pointer is created for it.
    if (facet.isDisposed()) return null;
    return new FacetAsVirtualFileImpl(FacetPointersManager.getInstance(facet.getModule().getProject()).create(facet));
  }

  @Override
  public String getPresentableName() {
    Facet facet = findFacet();
    // For example, a facet named web whose type is presented as Web shows as Web 'web'; if the
    // facet is not found, only web is shown.
    return facet == null ? getElementName() : facet.getType().getPresentableName() + " '" + getElementName() + "'";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    Facet facet = findFacet();
    return facet == null ? null : facet.getType().getIcon();
  }
}
