/*
 * Descends through the whole DOM subtree, checking for cancellation at each element before
 * visiting its children.
 */
package com.intellij.javaee.ejb;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.util.xml.DomElement;

public abstract class EjbDomModelRecursiveVisitor extends EjbDomModelVisitor {
  public void visitDomElement(DomElement element) {
    ProgressManager.checkCanceled();
    element.acceptChildren(this);
  }
}
