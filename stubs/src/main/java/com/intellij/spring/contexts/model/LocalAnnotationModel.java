// Stand-in for the host's Spring plug-in: the model of one @Configuration class.
package com.intellij.spring.contexts.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Collections;

public class LocalAnnotationModel implements LocalModel<PsiClass> {
  private final PsiClass myConfig;
  private final Module myModule;

  public LocalAnnotationModel(@NotNull PsiClass config, @Nullable Module module) {
    myConfig = config;
    myModule = module;
  }

  @NotNull
  @Override
  public PsiClass getConfig() {
    return myConfig;
  }

  @Nullable
  @Override
  public Module getModule() {
    return myModule;
  }

  @NotNull
  @Override
  public Collection<? extends CommonSpringBean> getAllCommonBeans() {
    // the beans the registered discoverers add for this configuration class
    List<CommonSpringBean> beans = new ArrayList<>();
    for (com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer discoverer :
      com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer.EP_NAME.getExtensionList()) {
      beans.addAll(discoverer.getCustomComponents(this));
    }
    return beans;
  }
}
