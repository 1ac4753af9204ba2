package com.intellij.javaee.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

/**
 * How annotations are written on a member; PSI_MANIPULATOR writes them through the member's PSI.
 */
public interface AnnotationManipulator {
  AnnotationManipulator PSI_MANIPULATOR = new AnnotationManipulator() {
    @Override
    public PsiAnnotation addAnnotation(@NotNull PsiModifierListOwner owner, @NotNull String text) throws IncorrectOperationException {
      PsiModifierList list = owner.getModifierList();
      // A member without a modifier list cannot hold annotations, so this fails here rather than
      // return null.
      if (list == null) throw new IncorrectOperationException("no modifier list: " + owner);
      // The owner is the context, so names in the text resolve as they would at the owner; the
      // null anchor puts the annotation ahead of all modifiers.
      return (PsiAnnotation)list.addAfter(JavaPsiFacade.getElementFactory(owner.getProject()).createAnnotationFromText(text, owner), null);
    }

    @Override
    public void deleteAnnotation(@NotNull PsiAnnotation annotation) throws IncorrectOperationException {
      annotation.delete();
    }
  };

  /** Writes the annotation of the text first among the owner's modifiers and returns it. */
  PsiAnnotation addAnnotation(@NotNull PsiModifierListOwner owner, @NotNull String text) throws IncorrectOperationException;

  /**
   * Removes the annotation from its owner's modifier list.
   */
  void deleteAnnotation(@NotNull PsiAnnotation annotation) throws IncorrectOperationException;
}
