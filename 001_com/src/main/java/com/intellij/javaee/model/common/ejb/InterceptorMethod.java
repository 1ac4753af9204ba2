package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

/**
 * A method of an interceptor or bean that is called around business methods or at a lifecycle event.
 */
public interface InterceptorMethod {
  /**
   * May be null even when the type is known, so callers must check.
   */
  @Nullable
  PsiMethod getMethod();

  InterceptorMethodType getType();

  /** Removes what makes the method an interceptor method (its annotation or descriptor entry). */
  void delete() throws IncorrectOperationException;

  /** The annotation or descriptor element that makes the method an interceptor method. */
  @Nullable
  PsiElement getDefiningElement();

  /**
   * The file with the defining element, either a descriptor or a Java source.
   */
  PsiFile getContainingFile();
}
