package com.intellij.jpa.model.manipulators;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the mappings manipulators: creates the class of a new persistent object in a directory and lets the subclass
 * add the model element for it.
 */
public abstract class MappingsManipulatorBase<T extends PersistenceMappings> extends AbstractPersistenceManipulator<T> {

  public MappingsManipulatorBase(T target) {
    super(target);
  }

  /**
   * Creates the class in the directory, then the model object of the given kind for it (null when the kind gets none).
   */
  @Nullable
  protected <O> O addPersistentObject(PsiDirectory directory, @Nullable PersistencePackage unit, Class<O> clazz,
                                      @Nullable JamClassMeta<?> classMeta, String className) throws IncorrectOperationException {
    PsiClass psiClass = JavaDirectoryService.getInstance().createClass(directory, className);
    return getOrCreateModelObject(unit, clazz, classMeta, psiClass);
  }

  /**
   * The model object of the given kind for the class, added to the mappings (and made visible in the unit when given).
   */
  @Nullable
  protected abstract <O> O getOrCreateModelObject(@Nullable PersistencePackage unit, Class<O> clazz,
                                                  @Nullable JamClassMeta<?> classMeta, PsiClass psiClass);
}
