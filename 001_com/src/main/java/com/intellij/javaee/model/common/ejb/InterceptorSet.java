package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;

import java.util.List;

/**
 * The interceptors of an EJB module.
 */
public interface InterceptorSet extends JavaeeModelElement {
  /**
   * EjbCommonModelUtil collects these from each facet's merged root.
   */
  List<? extends Interceptor> getInterceptors();
}
