// Stand-in for the host's Spring plug-in: the model of one @Configuration class (or of an annotation it imports): the beans of
// its @Bean methods, those the registered discoverers add, and those of the models the registered providers make it depend on.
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
    List<CommonSpringBean> beans = new ArrayList<>();
    for (com.intellij.psi.PsiMethod method : myConfig.getMethods()) {
      if (com.intellij.codeInsight.AnnotationUtil.isAnnotated(method, "org.springframework.context.annotation.Bean", false)) {
        beans.add(new BeanMethod(method));
      }
    }
    for (com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer discoverer :
      com.intellij.spring.model.custom.CustomLocalComponentsDiscoverer.EP_NAME.getExtensionList()) {
      beans.addAll(discoverer.getCustomComponents(this));
    }
    for (LocalAnnotationModelDependentModelsProvider provider : LocalAnnotationModelDependentModelsProvider.EP_NAME.getExtensionList()) {
      provider.processCustomDependentLocalModels(this, (model, dependency) -> beans.addAll(model.getAllCommonBeans()) || true);
    }
    return beans;
  }

  /** A bean a @Bean method makes: named as the method, of its return type. */
  private static final class BeanMethod implements CommonSpringBean {
    private final com.intellij.psi.PsiMethod myMethod;

    BeanMethod(@NotNull com.intellij.psi.PsiMethod method) {
      myMethod = method;
    }

    @Override
    public String getBeanName() {
      // The name given in @Bean is ignored here; Spring uses it when set and falls back to the
      // method name only when it is absent.
      return myMethod.getName();
    }

    @Override
    public com.intellij.psi.PsiType getBeanType() {
      return myMethod.getReturnType();
    }

    @Override
    public com.intellij.psi.PsiElement getIdentifyingPsiElement() {
      return myMethod;
    }
  }
}
