// Stand-in for the host's Spring plug-in: bean searches over a model.
package com.intellij.spring.model.utils;

import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class SpringModelSearchers {
  private SpringModelSearchers() {
  }

  @NotNull
  public static List<SpringBeanPointer> findBeans(@NotNull CommonSpringModel model, @NotNull SpringModelSearchParameters.BeanClass params) {
    List<SpringBeanPointer> result = new ArrayList<>();
    model.processByClass(params, pointer -> {
      result.add(pointer);
      return true;
    });
    return result;
  }
}
