package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A member a value gets from a static method of an implicitly included Java file whose first
 * parameter takes the value (f(Foo x, int n) is foo.f(n)); getters of that form are properties.
 */
public class FtlDynamicMember extends FtlLightVariable {
  private final PsiMethod myDeclaration;

  public FtlDynamicMember(@NonNls @NotNull String name, @NotNull PsiMethod declaration, FtlType type) {
    // The method serves as the navigation target of the member.
    super(name, declaration, type);
    myDeclaration = declaration;
  }

  /** The Java method the member comes from. */
  @NotNull
  public PsiMethod getDeclaration() {
    return myDeclaration;
  }
}
