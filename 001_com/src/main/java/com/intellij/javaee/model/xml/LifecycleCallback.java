package com.intellij.javaee.model.xml;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.Required;

/**
 * A lifecycle callback method (post-construct, pre-destroy...) named in a descriptor.
 */
public interface LifecycleCallback extends JavaeeDomModelElement {
  /**
   * When absent, the method belongs to the component class itself.
   */
  GenericDomValue<PsiClass> getLifecycleCallbackClass();

  @Required
  GenericDomValue<String> getLifecycleCallbackMethod();
}
