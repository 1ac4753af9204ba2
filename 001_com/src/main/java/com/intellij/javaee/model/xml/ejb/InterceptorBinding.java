/*
 * Binds interceptor classes to a bean named by ejb-name, optionally narrowed to one method, and
 * can exclude default or class-level interceptors.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An interceptor-binding: interceptors bound to a bean ("*": all beans) or one of its methods.
 */
public interface InterceptorBinding extends DescriptionOwner {
  /**
   * The ejb-name text resolves to a bean element instead of staying a string.
   */
  @SubTag("ejb-name")
  @Required
  GenericDomValue<EjbBase> getEnterpriseBean();

  /**
   * Interceptor classes are repeated tags: the list keeps document order, and addInterceptorClass
   * appends one.
   */
  @SubTagList("interceptor-class")
  List<GenericDomValue<PsiClass>> getInterceptorClasses();

  @SubTagList("interceptor-class")
  GenericDomValue<PsiClass> addInterceptorClass();

  @SubTag(value = "exclude-default-interceptors")
  GenericDomValue<Boolean> getExcludeDefaultInterceptors();

  @SubTag(value = "exclude-class-interceptors")
  GenericDomValue<Boolean> getExcludeClassInterceptors();

  NamedMethod getMethod();
}
