/*
 * Entry point to a project's managed beans: getInstance looks up the project-level service
 * implementation, which either lists the beans within a search scope or returns the bean for one
 * class, possibly null.
 */
package com.intellij.javaee.managedbean;

import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The managed beans (@javax.annotation.ManagedBean classes) of a project.
 */
public abstract class ManagedBeanService {
  public static ManagedBeanService getInstance(Project project) {
    return ServiceManager.getService(project, ManagedBeanService.class);
  }

  public abstract List<? extends ManagedBean> getManagedBeans(GlobalSearchScope scope);

  @Nullable
  public abstract ManagedBean getManagedBean(PsiClass psiClass);
}
