package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.util.Consumer;

/**
 * Registers the JPA model manipulators with the persistence manipulators registry (persistence.manipulatorsProvider).
 */
public class JpaManipulatorsProvider implements Consumer<ManipulatorsRegistry> {
  @Override
  public void consume(ManipulatorsRegistry registry) {
    registry.registerManipulator(JpaFacetImpl.class, JpaFacetManipulator.class);
  }
}
