package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.Nullable;

/**
 * A model value read from (or implied by) an annotation; it remembers the annotation and the attribute value element it
 * comes from, for navigation.
 */
public class AnnotationGenericValue<T> implements GenericValue<T> {
  @SuppressWarnings("rawtypes")
  public static final AnnotationGenericValue NULL = new AnnotationGenericValue<Object>(null, null, null);

  private final T myValue;
  @Nullable private final PsiElement myAnnotation;
  @Nullable private final PsiElement myValueElement;

  protected AnnotationGenericValue(@Nullable T value, @Nullable PsiElement annotation, @Nullable PsiElement valueElement) {
    myValue = value;
    myAnnotation = annotation;
    myValueElement = valueElement;
  }

  public static <T> AnnotationGenericValue<T> getInstance(@Nullable T value, @Nullable PsiElement annotation, @Nullable PsiElement valueElement) {
    return new AnnotationGenericValue<T>(value, annotation, valueElement);
  }

  public static <T> AnnotationGenericValue<T> getInstance(@Nullable T value) {
    return new AnnotationGenericValue<T>(value, null, null);
  }

  @SuppressWarnings("unchecked")
  public static <T> AnnotationGenericValue<T> nullInstance() {
    // The unchecked cast holds because the shared instance's value is always null.
    return NULL;
  }

  @Nullable
  public T getValue() {
    return myValue;
  }

  /** The qualified name of a class value, the name of a named element, else the value's string form. */
  @Nullable
  public String getStringValue() {
    if (myValue == null) return null;
    // Checked before PsiNamedElement, so a class gives its qualified name rather than its short
    // name.
    if (myValue instanceof PsiClass) return ((PsiClass)myValue).getQualifiedName();
    if (myValue instanceof PsiNamedElement) return ((PsiNamedElement)myValue).getName();
    // Enums give name(), which ignores any toString() override.
    if (myValue instanceof Enum) return ((Enum<?>)myValue).name();
    return myValue.toString();
  }

  /** The annotation the value comes from, or null. */
  @Nullable
  public PsiElement getAnnotation() {
    return myAnnotation;
  }

  /** The element that defines the value: the attribute value element, else the annotation, else null. */
  @Nullable
  public PsiElement getDefiningElement() {
    // The attribute value element is preferred, so navigation lands on the written value when
    // there is one.
    return myValueElement != null ? myValueElement : myAnnotation;
  }

  /** The attribute value element the value is written in, or null. */
  @Nullable
  public PsiElement getValueElement() {
    return myValueElement;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AnnotationGenericValue)) return false;
    AnnotationGenericValue<?> that = (AnnotationGenericValue<?>)o;
    // The value element is not compared: the same value from the same annotation is equal wherever
    // it is written. hashCode() uses the same two fields.
    return java.util.Objects.equals(myValue, that.myValue) && java.util.Objects.equals(myAnnotation, that.myAnnotation);
  }

  public int hashCode() {
    return java.util.Objects.hash(myValue, myAnnotation);
  }

  public String toString() {
    return "AnnotationGenericValue(" + getStringValue() + ")";
  }
}
