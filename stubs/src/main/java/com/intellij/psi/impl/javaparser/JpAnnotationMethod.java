// Stand-in for the host platform: an attribute of an annotation type declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.AnnotationMemberDeclaration;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpAnnotationMethod extends JpMethod implements PsiAnnotationMethod {
  private final PsiAnnotationMemberValue myDefault;

  public JpAnnotationMethod(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull AnnotationMemberDeclaration declaration) {
    super(file, parent, declaration);
    myDefault = declaration.getDefaultValue().map(v -> JpExpressions.create(file, this, v)).orElse(null);
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    super.collectChildren(result);
    result.add(myDefault);
  }

  @Nullable
  @Override
  public PsiAnnotationMemberValue getDefaultValue() {
    return myDefault;
  }
}
