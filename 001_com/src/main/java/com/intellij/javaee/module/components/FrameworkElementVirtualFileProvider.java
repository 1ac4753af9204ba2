package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the files of one kind of framework element (extension point com.intellij.javaee.frameworkElementVirtualFileProvider).
 */
public abstract class FrameworkElementVirtualFileProvider {
  /** The file of the element of the type and name in the facet, or null when this provider does not make such files. */
  @Nullable
  public abstract FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<? extends Facet> facetPointer, String type, String elementName);
}
