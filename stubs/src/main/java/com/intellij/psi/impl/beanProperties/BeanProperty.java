// Stand-in for the host platform: a JavaBeans property, given by its getter or setter.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyUtil;
import org.jetbrains.annotations.NotNull;

public class BeanProperty {
  private final PsiMethod myMethod;

  protected BeanProperty(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  public String getName() {
    return PropertyUtil.getPropertyName(myMethod);
  }

  public PsiType getPropertyType() {
    return PropertyUtil.getPropertyType(myMethod);
  }

  /**
   * Wraps any method, even one that is no getter or setter, while the platform's factory gives
   * null for such a method.
   */
  public static BeanProperty createBeanProperty(@NotNull PsiMethod method) {
    return new BeanProperty(method);
  }
}
