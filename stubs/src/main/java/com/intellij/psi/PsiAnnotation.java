// Stand-in for the host platform: a Java annotation.
package com.intellij.psi;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiAnnotation extends PsiAnnotationMemberValue {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];
  @NonNls String DEFAULT_REFERENCED_METHOD_NAME = "value";

  /** The fully qualified name of the annotation type, as far as the file's imports tell it. */
  @Nullable
  @NonNls
  String getQualifiedName();

  @Nullable
  PsiJavaCodeReferenceElement getNameReferenceElement();

  @NotNull
  PsiAnnotationParameterList getParameterList();

  /** The written value of the attribute, or else the default the annotation type declares. */
  @Nullable
  PsiAnnotationMemberValue findAttributeValue(@Nullable @NonNls String attributeName);

  /** Only the written value of the attribute. */
  @Nullable
  PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable @NonNls String attributeName);

  /** The annotated element's modifier list. */
  @Nullable
  PsiAnnotationOwner getOwner();

  /** Sets (or, with a null value, removes) the written attribute; returns the value as written. */
  default <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(@Nullable @NonNls String attributeName, @Nullable T value) {
    // Always throws in this stub; the platform's annotations change the written attribute.
    throw new com.intellij.util.IncorrectOperationException("setDeclaredAttributeValue: " + this);
  }

  default boolean hasQualifiedName(@NotNull String qualifiedName) {
    return qualifiedName.equals(getQualifiedName());
  }
}
