// Stand-in for the host platform: a method offered by a "Generate" chooser.
package com.intellij.codeInsight.generation;

import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.NotNull;

public class PsiMethodMember implements ClassMember {
  private final PsiMethod myMethod;

  public PsiMethodMember(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  public PsiMethod getElement() {
    return myMethod;
  }

  @NotNull
  @Override
  public String getText() {
    return myMethod.getName();
  }

  @Override
  public MemberChooserObject getParentNodeDelegate() {
    // Always null here; the platform gives the containing class's node.
    return null;
  }
}
