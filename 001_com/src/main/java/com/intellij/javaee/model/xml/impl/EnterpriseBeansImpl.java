/*
 * Collects the default interceptors: the interceptor classes of every binding in the assembly
 * descriptor whose ejb-name is the "*" wildcard, in descriptor order.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

import java.util.ArrayList;
import java.util.List;

public abstract class EnterpriseBeansImpl extends BaseImpl implements EnterpriseBeans {

  public List<GenericDomValue<PsiClass>> getDefaultInterceptors() {
    // A new mutable list is built on each call, and stays empty when there is no descriptor or no
    // wildcard binding.
    final ArrayList<GenericDomValue<PsiClass>> result = new ArrayList<GenericDomValue<PsiClass>>();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (assemblyDescriptor != null) {
      for (final InterceptorBinding binding : assemblyDescriptor.getInterceptorBindings()) {
        final String ejbName = binding.getEnterpriseBean().getStringValue();
        if ("*".equals(ejbName)) {
          result.addAll(binding.getInterceptorClasses());
        }
      }
    }
    return result;
  }
}
