package com.intellij.jpa.model.manipulators;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;

/**
 * Base of the attribute manipulators: holds the attribute they edit.
 */
public abstract class AttributeManipulatorBase<T extends PersistentAttribute> extends AbstractPersistenceManipulator<T> {
  /**
   * Subclasses reach the edited attribute through getManipulatorTarget().
   */
  protected AttributeManipulatorBase(T target) {
    super(target);
  }
}
