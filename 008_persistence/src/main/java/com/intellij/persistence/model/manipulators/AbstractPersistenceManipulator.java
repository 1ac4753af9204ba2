package com.intellij.persistence.model.manipulators;

import java.util.Collections;
import java.util.List;

/**
 * A manipulator of one target element that offers no actions unless a subclass adds them.
 */
public abstract class AbstractPersistenceManipulator<T> implements PersistenceManipulator<T> {
  private final T myTarget;

  protected AbstractPersistenceManipulator(T target) {
    myTarget = target;
  }

  public T getManipulatorTarget() {
    return myTarget;
  }

  public List<PersistenceAction> getCreateActions() {
    // A shared immutable empty list; a subclass that offers actions must override this rather than
    // add to the result.
    return Collections.emptyList();
  }
}
