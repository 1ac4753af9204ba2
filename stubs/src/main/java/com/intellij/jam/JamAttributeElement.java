// Stand-in for the host platform: the value of one attribute of an annotation that may not be written (then the value is
// the default given, if any).
package com.intellij.jam;

import com.intellij.openapi.util.Factory;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JamAttributeElement<T> implements JamElement, GenericValue<T> {
  private final String myAttributeName;
  private final PsiElementRef<PsiAnnotation> myParent;
  @Nullable private final PsiAnnotationMemberValue myExactValue;
  @Nullable private final Factory<T> myDefault;

  protected JamAttributeElement(@NotNull String attributeName, @NotNull PsiElementRef<PsiAnnotation> parent, @Nullable Factory<T> defaultValue) {
    myAttributeName = attributeName;
    myParent = parent;
    myExactValue = null;
    myDefault = defaultValue;
  }

  /** An element of an array-valued attribute. */
  protected JamAttributeElement(@NotNull PsiAnnotationMemberValue exactValue, @NotNull PsiElementRef<PsiAnnotation> parent) {
    myAttributeName = null;
    myParent = parent;
    myExactValue = exactValue;
    myDefault = null;
  }

  @NotNull
  public PsiElementRef<PsiAnnotation> getParentAnnotationElement() {
    return myParent;
  }

  @Nullable
  public String getAttributeName() {
    return myAttributeName;
  }

  /** The attribute's value as written, or null. */
  @Nullable
  public PsiAnnotationMemberValue getPsiElement() {
    if (myExactValue != null) return myExactValue;
    PsiAnnotation annotation = myParent.getPsiElement();
    return annotation == null ? null : annotation.findDeclaredAttributeValue(myAttributeName);
  }

  @Nullable
  protected T getDefaultValue() {
    return myDefault == null ? null : myDefault.create();
  }

  public boolean isValid() {
    return myParent.isValid();
  }

  /** Values of one annotation are equal when they say the same; an element of a list equals the attribute written as it. */
  @Override
  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) return false;
    JamAttributeElement<?> other = (JamAttributeElement<?>)o;
    return (myExactValue != null || other.myExactValue != null || java.util.Objects.equals(myAttributeName, other.myAttributeName)) &&
           myParent.equals(other.myParent) && java.util.Objects.equals(getStringValue(), other.getStringValue());
  }

  @Override
  public int hashCode() {
    return myParent.hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + (myAttributeName == null ? "" : myAttributeName + "=") + getStringValue() + ")";
  }
}
