// Stand-in for the host's Spring plug-in: a pointer to a bean declared by an annotated class.
package com.intellij.spring.model.jam;

import org.jetbrains.annotations.NotNull;

public class JamSpringBeanPointer implements com.intellij.spring.model.SpringBeanPointer<JamPsiClassSpringBean> {
  private final JamPsiClassSpringBean myBean;

  public JamSpringBeanPointer(@NotNull JamPsiClassSpringBean bean) {
    myBean = bean;
  }

  @NotNull
  @Override
  public JamPsiClassSpringBean getSpringBean() {
    return myBean;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JamSpringBeanPointer && ((JamSpringBeanPointer)o).myBean.equals(myBean);
  }

  @Override
  public int hashCode() {
    return myBean.hashCode();
  }

  @Override
  public String toString() {
    return "JamSpringBeanPointer:" + getName();
  }
}
