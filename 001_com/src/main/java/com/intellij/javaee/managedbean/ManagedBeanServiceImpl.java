/*
 * Looks up managed beans through the JAM service using the ManagedBeanImpl metadata.
 */
package com.intellij.javaee.managedbean;

import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.managedbean.ManagedBeanImpl;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ManagedBeanServiceImpl extends ManagedBeanService {

  /**
   * Collects classes in the scope that carry the first root annotation of the managed-bean
   * metadata. Any further root annotations are not searched.
   */
  @Override
  public List<? extends ManagedBean> getManagedBeans(GlobalSearchScope scope) {
    return JamService.getJamService(scope.getProject())
      .getJamClassElements(ManagedBeanImpl.MANAGED_BEAN_META, ManagedBeanImpl.MANAGED_BEAN_META.getRootAnnotations().get(0).getAnnoName(), scope);
  }

  /**
   * Returns null when the class has no managed-bean element.
   */
  @Override
  @Nullable
  public ManagedBean getManagedBean(PsiClass psiClass) {
    return ManagedBeanImpl.MANAGED_BEAN_META.getJamElement(psiClass);
  }
}
