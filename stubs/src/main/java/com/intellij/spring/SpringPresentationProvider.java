// Stand-in for the host's Spring plug-in: names and icons of beans in the UI.
package com.intellij.spring;

import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import icons.SpringApiIcons;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class SpringPresentationProvider {
  private SpringPresentationProvider() {
  }

  /** The bean name, else the simple name of its class, else "Unknown". */
  @NotNull
  public static String getSpringBeanName(@NotNull SpringBeanPointer pointer) {
    String name = pointer.getName();
    if (name != null) return name;
    com.intellij.psi.PsiClass beanClass = pointer.getBeanClass();
    return beanClass != null && beanClass.getName() != null ? beanClass.getName() : "Unknown";
  }

  @NotNull
  public static String getSpringBeanName(@NotNull CommonSpringBean bean) {
    String name = bean.getBeanName();
    if (name != null) return name;
    com.intellij.psi.PsiClass beanClass = bean.getBeanClass();
    return beanClass != null && beanClass.getName() != null ? beanClass.getName() : "Unknown";
  }

  @NotNull
  public static Icon getSpringIcon(Object o) {
    // Every object gets the plain bean icon here, unlike the platform, which picks an icon by
    // kind.
    return SpringApiIcons.SpringBean;
  }
}
