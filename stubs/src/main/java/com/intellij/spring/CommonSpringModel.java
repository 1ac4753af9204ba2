// Stand-in for the host's Spring plug-in: a set of beans that can be searched.
package com.intellij.spring;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.BeanService;
import com.intellij.spring.model.CommonSpringBean;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface CommonSpringModel {
  @NotNull
  Collection<? extends CommonSpringBean> getAllCommonBeans();

  /** Feeds the beans of the searched class to the processor; false when the processor stopped. */
  default boolean processByClass(@NotNull SpringModelSearchParameters.BeanClass params, @NotNull Processor<SpringBeanPointer> processor) {
    for (CommonSpringBean bean : getAllCommonBeans()) {
      PsiClass beanClass = bean.getBeanClass();
      if (beanClass != null && params.matches(beanClass)) {
        if (!processor.process(BeanService.getInstance().createSpringBeanPointer(bean))) return false;
      }
    }
    return true;
  }
}
