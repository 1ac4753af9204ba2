// Stand-in for the host's Spring plug-in: the beans of a module's Spring contexts.
package com.intellij.spring.contexts.model;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiFile;
import com.intellij.spring.CommonSpringModel;
import com.intellij.spring.model.CommonSpringBean;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class SpringModel implements CommonSpringModel {
  private final Module myModule;
  private final List<CommonSpringBean> myBeans = new ArrayList<>();
  private final Set<PsiFile> myConfigFiles = new java.util.LinkedHashSet<>();
  private final List<Object> myComponentScans = new ArrayList<>();

  public SpringModel(@Nullable Module module) {
    myModule = module;
  }

  @Nullable
  public Module getModule() {
    return myModule;
  }

  public void addBean(@NotNull CommonSpringBean bean) {
    myBeans.add(bean);
  }

  @NotNull
  @Override
  public Collection<? extends CommonSpringBean> getAllCommonBeans() {
    return myBeans;
  }

  @NotNull
  public Set<PsiFile> getConfigFiles() {
    return myConfigFiles;
  }

  public void addComponentScan(@NotNull Object scan) {
    myComponentScans.add(scan);
  }

  @NotNull
  public List<?> getComponentScans() {
    return myComponentScans;
  }
}
