// Stand-in for the host platform: a class-valued annotation attribute (Foo.class, or a class name string).
package com.intellij.jam;

import com.intellij.openapi.util.Factory;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamClassAttributeElement extends JamAttributeElement<PsiClass> {
  public JamClassAttributeElement(@NotNull String attributeName, @NotNull PsiElementRef<PsiAnnotation> parent, @Nullable Factory<PsiClass> defaultValue) {
    super(attributeName, parent, defaultValue);
  }

  public JamClassAttributeElement(@NotNull PsiAnnotationMemberValue exactValue, @NotNull PsiElementRef<PsiAnnotation> parent) {
    super(exactValue, parent);
  }

  @Nullable
  @Override
  public PsiClass getValue() {
    PsiAnnotationMemberValue value = getPsiElement();
    if (value == null) return getDefaultValue();
    if (value instanceof PsiClassObjectAccessExpression) {
      PsiType type = ((PsiClassObjectAccessExpression)value).getOperand().getType();
      return type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    }
    String name = getStringValue();
    return name == null ? null : JavaPsiFacade.getInstance(value.getProject()).findClass(name, GlobalSearchScope.allScope(value.getProject()));
  }

  @Nullable
  @Override
  public String getStringValue() {
    PsiAnnotationMemberValue value = getPsiElement();
    if (value == null) {
      PsiClass d = getDefaultValue();
      return d == null ? null : d.getQualifiedName();
    }
    if (value instanceof PsiClassObjectAccessExpression) {
      PsiType type = ((PsiClassObjectAccessExpression)value).getOperand().getType();
      if (type instanceof PsiClassType) {
        PsiClass c = ((PsiClassType)type).resolve();
        if (c != null) return c.getQualifiedName();
      }
      return type == null ? null : type.getCanonicalText();
    }
    if (value instanceof PsiLiteral) {
      Object v = ((PsiLiteral)value).getValue();
      return v == null ? null : v.toString();
    }
    return null;
  }
}
