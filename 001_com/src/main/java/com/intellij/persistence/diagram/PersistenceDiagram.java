package com.intellij.persistence.diagram;

import com.intellij.openapi.project.Project;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;

import org.jetbrains.annotations.Nullable;

/**
 * An ER diagram of a persistence unit, as its support sees it when the user edits it.
 */
public interface PersistenceDiagram<Unit extends PersistencePackage, Entity extends PersistentObject, Attribute extends PersistentAttribute> {
  Project getProject();

  /** The attribute of the selected edge, if any. */
  @Nullable
  Attribute getSelectedAttribute();
}
