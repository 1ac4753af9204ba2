// Stand-in for the host platform: a string-valued annotation attribute (a literal or a constant), converted by a JamConverter.
package com.intellij.jam;

import com.intellij.openapi.util.Factory;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamStringAttributeElement<T> extends JamAttributeElement<T> {
  private final JamConverter<T> myConverter;

  public JamStringAttributeElement(@NotNull String attributeName, @NotNull PsiElementRef<PsiAnnotation> parent, @NotNull JamConverter<T> converter,
                                   @Nullable Factory<T> defaultValue) {
    super(attributeName, parent, defaultValue);
    myConverter = converter;
  }

  public JamStringAttributeElement(@NotNull PsiAnnotationMemberValue exactValue, @NotNull PsiElementRef<PsiAnnotation> parent,
                                   @NotNull JamConverter<T> converter) {
    super(exactValue, parent);
    myConverter = converter;
  }

  @NotNull
  public JamConverter<T> getConverter() {
    return myConverter;
  }

  @Nullable
  public PsiLiteral getPsiLiteral() {
    PsiAnnotationMemberValue value = getPsiElement();
    return value instanceof PsiLiteral ? (PsiLiteral)value : null;
  }

  @Nullable
  @Override
  public String getStringValue() {
    PsiAnnotationMemberValue value = getPsiElement();
    if (value == null) return null;
    Object constant = JavaPsiFacade.getInstance(value.getProject()).getConstantEvaluationHelper().computeConstantExpression(value);
    if (constant != null) return String.valueOf(constant);
    if (value instanceof PsiLiteral) {
      Object v = ((PsiLiteral)value).getValue();
      return v == null ? null : String.valueOf(v);
    }
    return null;
  }

  /** Writes the value as a string literal into the annotation, which must exist; null removes the attribute. */
  public void setStringValue(@Nullable String value) {
    PsiAnnotation annotation = getParentAnnotationElement().ensurePsiElementExists();
    PsiAnnotationMemberValue literal = value == null ? null : JavaPsiFacade.getElementFactory(annotation.getProject())
      .createExpressionFromText("\"" + com.intellij.openapi.util.text.StringUtil.escapeStringCharacters(value) + "\"", annotation);
    annotation.setDeclaredAttributeValue(getAttributeName(), literal);
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public T getValue() {
    if (getPsiElement() == null) {
      T defaultValue = getDefaultValue();
      if (defaultValue != null) return defaultValue;
    }
    return myConverter.fromString(getStringValue(), this);
  }
}
