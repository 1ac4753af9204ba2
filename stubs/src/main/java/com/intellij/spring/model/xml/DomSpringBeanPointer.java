// Stand-in for the host's Spring plug-in: a pointer to an XML-declared bean.
package com.intellij.spring.model.xml;

import com.intellij.spring.model.SpringBeanPointer;
import org.jetbrains.annotations.NotNull;

public class DomSpringBeanPointer implements SpringBeanPointer<DomSpringBean> {
  private final DomSpringBean myBean;

  public DomSpringBeanPointer(@NotNull DomSpringBean bean) {
    myBean = bean;
  }

  @NotNull
  @Override
  public DomSpringBean getSpringBean() {
    return myBean;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DomSpringBeanPointer && ((DomSpringBeanPointer)o).myBean.equals(myBean);
  }

  @Override
  public int hashCode() {
    return myBean.hashCode();
  }
}
