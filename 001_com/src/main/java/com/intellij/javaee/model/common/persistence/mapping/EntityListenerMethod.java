package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

/**
 * A lifecycle callback: a method and the callback kind it is declared for.
 */
public interface EntityListenerMethod {
  /**
   * Null when the declaration names a method the class does not have.
   */
  @Nullable
  PsiMethod getMethod();

  /**
   * One method may carry several callback kinds; each kind yields its own instance.
   */
  EntityListenerMethodType getType();

  /**
   * What declares the method as callback: its annotation, or the orm.xml element.
   */
  Object getDefiningElement();

  /**
   * Removes the declaration, leaving the method in place.
   */
  void delete() throws IncorrectOperationException;
}
