package com.intellij.persistence.model.manipulators;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.Consumer;

import java.util.Collection;

/**
 * Knows which manipulator classes apply to which model element classes.
 */
public interface ManipulatorsRegistry {
  /**
   * Extensions register their manipulators when the registry is created.
   */
  ExtensionPointName<Consumer<ManipulatorsRegistry>> EP_NAME = ExtensionPointName.create("com.intellij.persistence.manipulatorsProvider");

  /**
   * All manipulators of the given class that apply to the element, merged into one; null when none
   * applies.
   */
  <N extends PersistenceManipulator> N getManipulator(Object element, Class<N> manipulatorClass);

  /**
   * The manipulator class must have a public constructor taking the target element.
   */
  <T> void registerManipulator(Class<? extends T> targetClass, Class<? extends PersistenceManipulator<T>> manipulatorClass);

  /**
   * Folds the given actions into a single action that stands for all of them.
   */
  PersistenceAction getMergedPersistenceAction(Collection<PersistenceAction> actions);
}
