package com.intellij.javaee.model.common.ejb;

import com.intellij.psi.PsiMember;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

/**
 * A binding of an interceptor to a bean (or, with "*", to all beans), or to a method of it.
 */
public interface InterceptorBinding {
  /**
   * A bean name, "*" for all beans, or null.
   */
  @Nullable
  String getEjbName();

  /** The bound member (the bean class or method), or null for a binding by name only. */
  @Nullable
  PsiMember getTargetMember();

  /**
   * Removes this binding only, not the interceptor.
   */
  void delete() throws IncorrectOperationException;
}
