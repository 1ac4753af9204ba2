/*
 * Returns true for navigation-bar project wrappers, structure group nodes and database elements
 * that DbRenameHandler.isVetoedElement flags; every other element yields false.
 */
package com.intellij.database.psi;

import com.intellij.database.view.DatabaseNavBarExtension;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;

public class DbVetoRenameCondition implements Condition<PsiElement> {

  @Override
  public boolean value(PsiElement element) {
    return element instanceof DatabaseNavBarExtension.ProjectWrapper || element instanceof DatabaseStructure.GroupElement || (element instanceof DbElement && DbRenameHandler.isVetoedElement((DbElement)element));
  }
}
