/*
 * Adds one implicit AccessDecisionManager bean to a local XML Spring model. This happens only when
 * the module is live, the library class is found, and the file uses the security namespace and
 * declares an http or global-method-security element. A failed guard anywhere yields an empty set
 * instead of null.
 */
package com.intellij.spring.security.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.contexts.model.LocalModel;
import com.intellij.spring.contexts.model.LocalXmlModel;
import com.intellij.spring.dom.SpringDomUtils;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringImplicitBean;
import com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.security.model.xml.GlobalMethodSecurity;
import com.intellij.spring.security.model.xml.Http;
import com.intellij.spring.security.util.SpringSecurityUtil;
import com.intellij.util.xml.DomFileElement;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class SpringSecurityImplicitBeansProvider extends CustomLocalComponentsDiscoverer {
  /**
   * Name given to the implicit bean; the bean's type is still the AccessDecisionManager interface
   * found below, not the class this name mentions.
   */
  private static final String DEFAULT_ACCESS_DECISION_MANAGER_BEAN_NAME = "org.springframework.security.access.vote.AffirmativeBased#0";

  @NotNull
  @Override
  public Collection<CommonSpringBean> getCustomComponents(@NotNull LocalModel model) {
    final Module module = model.getModule();
    // A missing or disposed module cannot be searched for library classes.
    if (module == null || module.isDisposed()) return Collections.emptySet();
    // Only XML models expose a DOM root to inspect; every other local model contributes nothing.
    if (!(model instanceof LocalXmlModel)) return Collections.emptySet();

    final PsiClass accessDecisionManagerClass =
      SpringCommonUtils.findLibraryClass(module, "org.springframework.security.access.AccessDecisionManager");
    // Without the library on the module's classpath there is no type to give the bean.
    if (accessDecisionManagerClass == null) return Collections.emptySet();

    final DomFileElement<Beans> root = ((LocalXmlModel)model).getRoot();
    if (root == null) return Collections.emptySet();
    if (!SpringSecurityUtil.isSpringSecurityNamespaceUsed(root)) return Collections.emptySet();

    // Either element alone is enough to add the bean.
    final boolean createAccessDecisionManager =
      SpringDomUtils.hasElement(root, Http.class) || SpringDomUtils.hasElement(root, GlobalMethodSecurity.class);
    if (!createAccessDecisionManager) return Collections.emptySet();

    final SpringImplicitBean accessDecisionManagerBean =
      new SpringImplicitBean("Spring Security", accessDecisionManagerClass, DEFAULT_ACCESS_DECISION_MANAGER_BEAN_NAME);
    // Exactly one bean per qualifying model.
    return Collections.<CommonSpringBean>singleton(accessDecisionManagerBean);
  }
}
