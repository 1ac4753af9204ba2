/*
 * Decides which PSI classes a named-method element in an EJB descriptor is resolved against, based
 * on the element's XML tag name. A method tag inside an interceptor binding uses the bound bean's
 * class. For other tags, the code finds the enclosing bean and looks it up again by name among all
 * EJBs of the module. It then returns the bean class for timeout and bean methods, or the home
 * interfaces for create methods.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MethodParams;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NamedMethodResolveConverterImpl extends NamedMethodResolveConverter {
  @Override
  @NotNull
  protected Collection<PsiClass> getPsiClasses(final NamedMethod parent, final ConvertContext context) {
    String xmlElementName = parent.getXmlElementName();
    // If there is no interceptor binding or no bound bean, the method tag falls through to the
    // general lookup below.
    if ("method".equals(xmlElementName)) {
      final InterceptorBinding interceptorBinding = parent.getParentOfType(InterceptorBinding.class, true);
      if (interceptorBinding != null) {
        final EnterpriseBean enterpriseBean = interceptorBinding.getEnterpriseBean().getValue();
        if (enterpriseBean != null) {
          return Arrays.asList(enterpriseBean.getEjbClass().getValue());
        }
      }
    }
    // Without a module, the enclosing DOM bean is used as it is, without the name lookup.
    EnterpriseBean enterpriseBean = parent.getParentOfType(EjbBase.class, true);
    Module module = parent.getModule();

    // resolve the bean by name across the whole module
    if (enterpriseBean != null && module != null) {
      Collection<? extends EnterpriseBean> ejbs = EjbCommonModelUtil.getAllEjbs(module.getProject(), module, null);
      enterpriseBean = ElementPresentationManager.findByName(ejbs, enterpriseBean.getEjbName().getValue());
    }

    if (enterpriseBean != null) {
      // For example, a timeout-method inside a session bean resolves against that bean's
      // ejb-class.
      if ("timeout-method".equals(xmlElementName) || "bean-method".equals(xmlElementName)) {
        return Arrays.asList(enterpriseBean.getEjbClass().getValue());
      } else if ("create-method".equals(xmlElementName) && enterpriseBean instanceof EjbWithHome) {
        // Returns two entries, the home value and then the local-home value, for beans that have
        // home interfaces.
        return Arrays.asList(((EjbWithHome)enterpriseBean).getHome().getValue(), ((EjbWithHome)enterpriseBean).getLocalHome().getValue());
      }
    }
    // Any other tag name, a create-method on a bean without home interfaces, or a missing bean
    // gives an empty list.
    return Collections.<PsiClass>emptyList();
  }

  @Override
  @NotNull
  protected MethodParams getMethodParams(@NotNull final NamedMethod parent) {
    return parent.getMethodParams();
  }
}
