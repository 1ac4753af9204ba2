// Stand-in for the host platform: shows PSI elements in a list: a name, a container text and an icon.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public abstract class PsiElementListCellRenderer<T extends PsiElement> {
  public abstract String getElementText(T element);

  protected abstract String getContainerText(T element, String name);

  protected abstract int getIconFlags();

  protected Icon getIcon(PsiElement element) {
    return element.getIcon(getIconFlags());
  }

  /** The text shown for the element: its name and container text. */
  @SuppressWarnings("unchecked")
  public String getText(PsiElement element) {
    String name = getElementText((T)element);
    String container = getContainerText((T)element, name);
    return container == null ? name : name + container;
  }
}
