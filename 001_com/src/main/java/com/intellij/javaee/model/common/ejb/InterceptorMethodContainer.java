package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import org.jetbrains.annotations.Nullable;

/**
 * A bean or interceptor that has interceptor methods.
 */
public interface InterceptorMethodContainer extends JavaeeModelElement {
  /**
   * Processes the interceptor methods: with currentClass null those of the whole class hierarchy, else only those declared in
   * currentClass (a superclass of this one, or this one).
   */
  void processInterceptorMethods(@Nullable PsiClass currentClass, Processor<InterceptorMethod> processor);
}
