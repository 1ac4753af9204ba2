/*
 * Reads Java EE context from one action event's data: the selected facet node, the selected PSI
 * element, or the IDE view's directories. getFacet narrows the facet by type id.
 * canCreateSomething allows creation only for a facet of that type with valid descriptors and a
 * first target directory, if any, that maps to a package.
 */
package com.intellij.j2ee;

import com.intellij.facet.FacetTypeId;
import com.intellij.ide.IdeView;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;

import org.jetbrains.annotations.Nullable;

public class JavaeeDataContextWrapper {
  private final AnActionEvent myActionEvent;

  public JavaeeDataContextWrapper(final AnActionEvent actionEvent) {
    myActionEvent = actionEvent;
  }

  @Nullable
  public JavaeeFacet getFacet() {
    return myActionEvent.getData(JavaeeFacetNodeDescriptor.FACET_NODE_KEY);
  }

  /**
   * The cast relies on the type id check: a facet whose id equals facetTypeId is taken to be an F.
   */
  @Nullable
  public <F extends JavaeeFacet> F getFacet(FacetTypeId<F> facetTypeId) {
    JavaeeFacet facet = getFacet();
    return facet != null && facetTypeId.equals(facet.getTypeId()) ? (F) facet : null;
  }

  /**
   * False with no facet of the given type or with any invalid descriptor. Otherwise it is true
   * when there is no target directory or the first one has a package.
   */
  public <F extends JavaeeFacet> boolean canCreateSomething(FacetTypeId<F> facetTypeId) {
    F facet = getFacet(facetTypeId);
    if (facet == null) return false;

    // The descriptor check reaches the facet's common part through JavaeeFacetEx.
    final JavaeeFacetEx javaeeFacetEx = (JavaeeFacetEx) facet;
    if (!javaeeFacetEx.getCommonPart().isAllDescriptorsValid()) {
      return false;
    }
    final PsiDirectory first = getFirstDirectory();
    // Having no directory at all still allows creation, but a directory that maps to no package
    // blocks it.
    return first == null || JavaDirectoryService.getInstance().getPackage(first) != null;
  }

  @Nullable
  public PsiPackage getPackage() {
    PsiElement element = myActionEvent.getData(CommonDataKeys.PSI_ELEMENT);
    if (element instanceof PsiPackage) return (PsiPackage) element;
    if (element instanceof PsiDirectory) {
      return JavaDirectoryService.getInstance().getPackage(((PsiDirectory) element));
    }
    return null;
  }

  @Nullable
  public PsiDirectory getFirstDirectory() {
    // A selected directory takes priority. Otherwise the IDE view's first directory is used, and
    // null comes back when there is no view or its list is empty.
    PsiElement element = myActionEvent.getData(CommonDataKeys.PSI_ELEMENT);
    if (element instanceof PsiDirectory) return (PsiDirectory) element;

    IdeView ideView = myActionEvent.getData(LangDataKeys.IDE_VIEW);
    if (ideView == null) return null;
    PsiDirectory[] myDirs = ideView.getDirectories();
    return myDirs.length != 0 ? myDirs[0] : null;
  }

  public String getPackageName() {
    // Gives "" instead of null when getPackage finds no package, so callers always get a string.
    PsiPackage aPackage = getPackage();
    if (aPackage == null) return "";
    return aPackage.getQualifiedName();
  }
}
