/*
 * Derives a tree node's text, icon, validity and data from the PSI element it wraps.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.util.Iconable;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import javax.swing.Icon;

/**
 * Node for a named PSI element (class, method, file, directory): its name, its icon, and the element as the node's
 * PSI element and navigation target.
 */
public abstract class PsiNamedElementNodeDescriptor<P extends PsiElement> extends JavaeeNodeDescriptor<P> {
  protected PsiNamedElementNodeDescriptor(P element, NodeDescriptor parentDescriptor, Object parameters) {
    // The project is taken from the element, so the element must be non-null.
    super(element.getProject(), parentDescriptor, parameters, element);
  }

  public String getNewNodeText() {
    P element = getElement();
    // An element that is not a PsiNamedElement gets null text.
    return element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
  }

  public Icon getNewIcon() {
    // The flag adds the visibility mark to the element's icon.
    return getElement().getIcon(Iconable.ICON_FLAG_VISIBILITY);
  }

  public boolean isValid() {
    P element = getElement();
    // A null or invalidated element makes the node invalid.
    return element != null && element.isValid();
  }

  public Object getData(String dataId) {
    if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return getElement();
    // The PSI element key always gets the element, but the navigation key gets it only when it
    // implements Navigatable; other keys go to the base class.
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) return getElement() instanceof Navigatable ? getElement() : null;
    return super.getData(dataId);
  }
}
