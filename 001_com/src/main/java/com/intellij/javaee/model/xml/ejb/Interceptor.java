/*
 * Models an interceptor of ejb-jar.xml: its required interceptor class, which also identifies the
 * element, its around-invoke methods and the environment references it inherits.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.PrimaryKey;
import com.intellij.util.xml.Required;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * An interceptor of ejb-jar.xml.
 */
public interface Interceptor extends JndiEnvironmentRefsGroup, DescriptionOwner, com.intellij.javaee.model.common.ejb.Interceptor {
  @PrimaryKey
  @Required
  GenericDomValue<PsiClass> getInterceptorClass();

  @SubTagList("around-invoke")
  List<AroundInvoke> getAroundInvokes();
}
