// Stand-in for the host platform: a usage group made of one PSI element, named after it.
package com.intellij.usages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class PsiElementUsageGroupBase<T extends PsiElement> implements UsageGroup {
  private final SmartPsiElementPointer<T> myElementPointer;
  private final String myName;

  public PsiElementUsageGroupBase(@NotNull T element) {
    myElementPointer = SmartPointerManager.getInstance(element.getProject()).createSmartPsiElementPointer(element);
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    myName = name != null ? name : element.getText();
  }

  @Nullable
  public T getElement() {
    return myElementPointer.getElement();
  }

  @Override
  public Icon getIcon(boolean isOpen) {
    // Always null in this stub, unlike the platform, which shows the element's own icon.
    return null;
  }

  @NotNull
  @Override
  public String getText(UsageView view) {
    return myName;
  }

  @Override
  public boolean isValid() {
    T element = getElement();
    return element != null && element.isValid();
  }

  @Override
  public int compareTo(@NotNull UsageGroup o) {
    return myName.compareToIgnoreCase(o.getText(null));
  }
}
