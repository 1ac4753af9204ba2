package com.intellij.persistence.diagram;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

/**
 * An ER diagram of a persistence unit, as its support sees it when the user edits it.
 */
public interface PersistenceDiagram<Unit extends CommonModelElement, Entity extends CommonModelElement, Attribute extends CommonModelElement> {
  /**
   * The project the diagram belongs to.
   */
  Project getProject();

  /** The attribute of the selected edge, if any. */
  @Nullable
  Attribute getSelectedAttribute();
}
