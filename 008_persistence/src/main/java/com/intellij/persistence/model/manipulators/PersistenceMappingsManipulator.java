/*
 * Creates persistent objects in one set of mappings. Each add method takes the directory for the
 * class, the unit the object belongs to and a class name. It returns the new model element or
 * throws IncorrectOperationException.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;

/**
 * Adds persistent objects (with their classes in the directory) to mappings of a unit.
 */
public interface PersistenceMappingsManipulator<T extends PersistenceMappings> extends PersistenceManipulator<T> {
  /**
   * Of the three adders, only entities take a superclassName, which names the class the new entity
   * extends.
   */
  PersistentEntity addEntity(PsiDirectory directory, PersistencePackage unit, String className, String superclassName)
    throws IncorrectOperationException;

  PersistentSuperclass addSuperclass(PsiDirectory directory, PersistencePackage unit, String className) throws IncorrectOperationException;

  PersistentEmbeddable addEmbeddable(PsiDirectory directory, PersistencePackage unit, String className) throws IncorrectOperationException;
}
