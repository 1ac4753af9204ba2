package com.intellij.persistence.model.manipulators;

import java.util.List;

/**
 * Edits one model element (facet, unit, mappings, object or attribute) and offers the "New..."
 * actions that apply to it.
 */
public interface PersistenceManipulator<T> {
  T getManipulatorTarget();

  List<PersistenceAction> getCreateActions();
}
