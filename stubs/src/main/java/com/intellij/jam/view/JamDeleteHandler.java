// Stand-in for the host platform: JamDeleteHandler, what a framework adds to the deletion of one of its model elements.
package com.intellij.jam.view;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.psi.PsiElement;

import java.util.Collection;

public abstract class JamDeleteHandler {
  /** Adds the PSI elements that go along with the deleted model element. */
  public void addPsiElements(CommonModelElement element, Collection<PsiElement> psiElements) {
  }

  /** Adds the model elements that go along with the deleted model element. */
  public void addModelElements(CommonModelElement element, Collection<CommonModelElement> modelElements) {
  }
}
