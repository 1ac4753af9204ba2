// Stand-in for the host's Spring plug-in: makes pointers to beans.
package com.intellij.spring.model;

import com.intellij.spring.model.jam.JamSpringBeanPointer;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.DomSpringBeanPointer;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class BeanService {
  private static final BeanService INSTANCE = new BeanService();

  @NotNull
  public static BeanService getInstance() {
    return INSTANCE;
  }

  @NotNull
  @SuppressWarnings({"unchecked", "rawtypes"})
  public SpringBeanPointer createSpringBeanPointer(@NotNull CommonSpringBean bean) {
    if (bean instanceof DomSpringBean) return new DomSpringBeanPointer((DomSpringBean)bean);
    if (bean instanceof SpringStereotypeElement) return new JamSpringBeanPointer((SpringStereotypeElement)bean);
    return () -> bean;
  }

  @NotNull
  public Set<SpringBeanPointer> mapSpringBeans(@NotNull Collection<? extends CommonSpringBean> beans) {
    Set<SpringBeanPointer> result = new LinkedHashSet<>();
    for (CommonSpringBean bean : beans) result.add(createSpringBeanPointer(bean));
    return result;
  }
}
