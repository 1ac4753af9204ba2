// Stand-in for the host's Spring plug-in: JAM helpers. The stand-in builds no component-scan graph, so no configuration
// element is known to declare the beans.
package com.intellij.spring.model.jam.utils;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.module.Module;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.jam.JamSpringBeanPointer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SpringJamUtils {
  private static final SpringJamUtils INSTANCE = new SpringJamUtils();

  @NotNull
  public static SpringJamUtils getInstance() {
    return INSTANCE;
  }

  /** The configuration elements (component scans, repository declarations) whose scans map the beans. */
  @NotNull
  public Set<CommonModelElement> findStereotypeConfigurationBeans(@NotNull CommonSpringModel model,
                                                                  @NotNull List<JamSpringBeanPointer> beans,
                                                                  @Nullable Module module) {
    return Collections.emptySet();
  }
}
