// Stand-in for the host platform: an implicit variable of JSP EL, with a scope name such as "NESTED" or "PAGE" (JSP support).
package com.intellij.psi.impl.source.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.jsp.JspImplicitVariable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ELImplicitVariable extends LightVariableBuilder<ELImplicitVariable> implements JspImplicitVariable {
  private final PsiElement myDeclaration;
  private final String myScope;

  public ELImplicitVariable(@NotNull PsiElement scope, @NotNull String name, @NotNull PsiType type, @Nullable PsiElement declaration,
                            @NotNull String scopeName) {
    super(name, type, declaration != null ? declaration : scope);
    myDeclaration = declaration;
    myScope = scopeName;
  }

  @Nullable
  public PsiElement getDeclaration() {
    return myDeclaration;
  }

  @NotNull
  public String getScope() {
    return myScope;
  }

  @Nullable
  @Override
  public String getLocationString() {
    return null;
  }
}
