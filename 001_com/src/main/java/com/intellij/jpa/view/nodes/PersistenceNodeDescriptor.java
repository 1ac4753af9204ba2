package com.intellij.jpa.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base node of the persistence tree over a model element (unit, persistent object, attribute, listener): valid while
 * its element is, with the element's PSI as the node's PSI element and navigation target.
 */
public abstract class PersistenceNodeDescriptor<T extends CommonModelElement> extends JavaeeNodeDescriptor<T> {

  /**
   * The project is taken from the parent node.
   */
  protected PersistenceNodeDescriptor(T element, NodeDescriptor parentDescriptor, Object parameters) {
    super(parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  /**
   * For a root node, which has no parent.
   */
  protected PersistenceNodeDescriptor(T element, Project project, Object parameters) {
    super(project, null, parameters, element);
  }

  @Override
  public boolean isValid() {
    // Invalid once the element is gone or invalid. The delete provider and getData check this
    // before they touch the element.
    return getElement() != null && getElement().isValid();
  }

  /** The element of the nearest node above this one whose element is of the given type; null when there is none. */
  @Nullable
  protected <E> E getParentElementOfType(Class<E> elementClass) {
    // The walk starts at the parent, so this node's own element is never returned.
    for (NodeDescriptor descriptor = getParentDescriptor(); descriptor != null; descriptor = descriptor.getParentDescriptor()) {
      Object element = descriptor.getElement();
      if (elementClass.isInstance(element)) return elementClass.cast(element);
    }
    return null;
  }

  protected String getNewNodeTextExt() {
    return null;
  }

  @Override
  protected String getNewTooltip() {
    return getNewNodeTextExt();
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Subclasses may add objects here. equals and hashCode both use this array, so they stay
    // consistent.
    return new Object[]{getElement()};
  }

  @Override
  public boolean equals(Object obj) {
    // Equality ignores the subclass: any two descriptors whose equality objects match are equal.
    return obj instanceof PersistenceNodeDescriptor &&
           java.util.Arrays.equals(getEqualityObjects(), ((PersistenceNodeDescriptor<?>)obj).getEqualityObjects());
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(getEqualityObjects());
  }

  /** Deletes what the registered delete handlers say goes with the element (its class, the references to it...). */
  @Override
  public DeleteProvider getDeleteProvider() {
    return new DeleteProvider() {
      @Override
      public boolean canDeleteElement(@NotNull DataContext dataContext) {
        // Offered only while the node is valid and the handlers give something to delete.
        return isValid() && !CommonModelManager.getInstance().collectPsiElementsToDelete(getElement()).isEmpty();
      }

      @Override
      public void deleteElement(@NotNull DataContext dataContext) {
        // The elements are collected again at delete time and copied so they can be sorted.
        // Elements without a file are grouped together.
        final List<PsiElement> elements = new ArrayList<>(CommonModelManager.getInstance().collectPsiElementsToDelete(getElement()));
        // within a file, the last element first, so that the ranges of the others stay where they are
        elements.sort(Comparator.comparing((PsiElement e) -> e.getContainingFile() == null ? "" : String.valueOf(e.getContainingFile().getVirtualFile()))
                        .thenComparing(e -> -e.getTextRange().getStartOffset()));
        ApplicationManager.getApplication().runWriteAction(() -> {
          for (PsiElement element : elements) {
            // An earlier deletion may already have taken an element with it, so each one is
            // checked before it is deleted.
            if (element.isValid()) element.delete();
          }
        });
      }
    };
  }

  @Override
  public Object getData(String dataId) {
    // An invalid node gives null for the PSI and navigation keys. MODEL_ELEMENT_CONTEXT still
    // returns the element.
    PsiElement psiElement = isValid() ? getElement().getIdentifyingPsiElement() : null;
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return psiElement;
    // Navigation is offered only when the PSI element is itself Navigatable.
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) return psiElement instanceof Navigatable ? psiElement : null;
    if (PersistenceDataKeys.MODEL_ELEMENT_CONTEXT.is(dataId)) return getElement();
    return super.getData(dataId);
  }
}
