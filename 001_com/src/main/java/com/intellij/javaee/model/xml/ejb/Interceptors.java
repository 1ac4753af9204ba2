/*
 * Lists the interceptor elements of ejb-jar.xml in document order and appends new ones, as the
 * common interceptor set requires.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.InterceptorSet;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The interceptors of ejb-jar.xml.
 */
public interface Interceptors extends DescriptionOwner, InterceptorSet {
  @SubTagList("interceptor")
  List<Interceptor> getInterceptors();

  @SubTagList("interceptor")
  Interceptor addInterceptor();
}
