/*
 * Abstract base for JPA mapping-file manipulators, parameterized by the EntityMappings type. It
 * redeclares the three methods that add an entity, mapped superclass or embeddable to a mapping
 * file, narrows their return types to the JPA common model types, and marks each result nullable.
 * Each takes a target directory, package and class name; only addEntity also takes a superclass
 * name.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.Embeddable;
import com.intellij.javaee.model.common.persistence.mapping.Entity;
import com.intellij.javaee.model.common.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.common.persistence.mapping.MappedSuperclass;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.PersistenceMappingsManipulator;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

public abstract class JpaMappingsManipulatorBase<T extends EntityMappings> extends MappingsManipulatorBase<T> implements PersistenceMappingsManipulator<T> {
  public JpaMappingsManipulatorBase(T target) {
    super(target);
  }

  /**
   * Subclasses create the entity in the given directory and package; callers must handle a null
   * result.
   */
  @Override
  @Nullable
  public abstract Entity addEntity(PsiDirectory directory, PersistencePackage packageElement, String className, String superclassName) throws IncorrectOperationException;

  @Override
  @Nullable
  public abstract MappedSuperclass addSuperclass(PsiDirectory directory, PersistencePackage packageElement, String className) throws IncorrectOperationException;

  @Override
  @Nullable
  public abstract Embeddable addEmbeddable(PsiDirectory directory, PersistencePackage packageElement, String className) throws IncorrectOperationException;
}
