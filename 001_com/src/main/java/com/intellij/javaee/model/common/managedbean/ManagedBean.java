package com.intellij.javaee.model.common.managedbean;

import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.PrimaryKey;

/**
 * A Java EE managed bean (javax.annotation.ManagedBean): its name and class.
 */
public interface ManagedBean extends EnvironmentGroup {
  /**
   * Managed beans are keyed by name, so two with the same name merge.
   */
  @PrimaryKey
  GenericValue<String> getBeanName();

  GenericValue<PsiClass> getBeanClass();
}
