package com.intellij.persistence.model.manipulators;

import java.util.List;

/**
 * Edits one model element (facet, unit, mappings, object or attribute) and offers the "New..."
 * actions that apply to it.
 */
public interface PersistenceManipulator<T> {
  T getManipulatorTarget();

  List<PersistenceAction> getCreateActions();

  /**
   * Adds the PSI elements an edit through this manipulator changes (for the write command): the file of the target.
   */
  default void addAffectedElements(@org.jetbrains.annotations.NotNull java.util.Collection<com.intellij.psi.PsiElement> affectedElements) {
    T target = getManipulatorTarget();
    // Only targets that are common model elements can name their file; any other target adds
    // nothing.
    if (target instanceof com.intellij.jam.model.common.CommonModelElement) {
      com.intellij.psi.PsiFile file = ((com.intellij.jam.model.common.CommonModelElement)target).getContainingFile();
      // A target without a file adds nothing rather than a null entry.
      if (file != null) affectedElements.add(file);
    }
  }
}
