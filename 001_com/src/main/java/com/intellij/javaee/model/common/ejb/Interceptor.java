package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * An interceptor class.
 */
public interface Interceptor extends EnvironmentGroup, InterceptorMethodContainer {
  /**
   * Interceptors are keyed by class: entries for the same class from the descriptor and from
   * annotations merge.
   */
  @PrimaryKey
  GenericValue<PsiClass> getInterceptorClass();

  /** Processes the bindings of this interceptor to beans or methods. */
  void processInterceptorBindings(Processor<InterceptorBinding> processor);
}
