package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The annotation edits the manipulators of annotated persistent objects share.
 */
public class JpaAnnoObjectManipulator {
  /**
   * This class is a static utility holder and is never instantiated.
   */
  private JpaAnnoObjectManipulator() {
  }

  /** The annotation of the member, found anew each time; ensurePsiElementExists() writes it when the member has none. */
  @NotNull
  public static PsiElementRef<PsiAnnotation> createJpaAnnoChildLink(@NotNull final PsiMember member, @NotNull final String annotationName) {
    return PsiElementRef.imaginary(member, () -> {
      PsiModifierList modifierList = member.getModifierList();
      // A member without a modifier list has no annotation to find, so the ref stays empty until
      // it is created.
      return modifierList == null ? null : modifierList.findAnnotation(annotationName);
    }, () -> AnnotationManipulator.PSI_MANIPULATOR.addAnnotation(member, "@" + annotationName));
  }

  /**
   * Sets the attribute to the value's text; a null value, or one equal to the default value, removes it (e.g. a join
   * table named as the attribute needs no name).
   */
  public static void setAnnotationParameter(@NotNull PsiAnnotation annotation, @NotNull String name, @Nullable String value,
                                            @Nullable String defaultValue) throws IncorrectOperationException {
    // The value is parsed as expression text, so a string must arrive quoted. For example, with
    // value "\"ORDERS\"" and a default of "\"ORDERS\"", the attribute is removed.
    PsiAnnotationMemberValue memberValue = value == null || value.equals(defaultValue) ? null :
      JavaPsiFacade.getElementFactory(annotation.getProject()).createExpressionFromText(value, annotation);
    // When there is nothing to set and nothing to remove, the annotation is left untouched and no
    // PSI write happens.
    if (memberValue == null && annotation.findDeclaredAttributeValue(name) == null) return;
    annotation.setDeclaredAttributeValue(name, memberValue);
  }
}
