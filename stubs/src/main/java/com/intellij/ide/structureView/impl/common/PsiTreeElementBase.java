// Stand-in for the host platform: a structure view node over a PSI element.
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

/**
 * Presents a PSI element as its own item presentation, treating an element that is no longer valid
 * as null.
 */
public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement, ItemPresentation {
  private final T myElement;

  protected PsiTreeElementBase(T element) {
    myElement = element;
  }

  @Nullable
  public final T getElement() {
    return myElement == null || !myElement.isValid() ? null : myElement;
  }

  @Override
  public Object getValue() {
    return getElement();
  }

  @NotNull
  public abstract Collection<StructureViewTreeElement> getChildrenBase();

  @NotNull
  @Override
  public final StructureViewTreeElement[] getChildren() {
    // Unlike IntelliJ, which gives no children once the element is invalid and adds children from
    // structure view extensions, this stub returns getChildrenBase as it is.
    return getChildrenBase().toArray(StructureViewTreeElement.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public ItemPresentation getPresentation() {
    return this;
  }

  @Nullable
  @Override
  public abstract String getPresentableText();

  @Nullable
  @Override
  public String getLocationString() {
    return null;
  }

  /** Whether the speed search also looks at the location string. */
  public boolean isSearchInLocationString() {
    return false;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    T element = getElement();
    return element == null ? null : element.getIcon(0);
  }

  @Override
  public void navigate(boolean requestFocus) {
    T element = getElement();
    if (element instanceof com.intellij.pom.Navigatable) ((com.intellij.pom.Navigatable)element).navigate(requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return getElement() instanceof com.intellij.pom.Navigatable;
  }

  @Override
  public boolean canNavigateToSource() {
    return canNavigate();
  }

  @Override
  public String toString() {
    return getPresentableText();
  }
}
