package com.intellij.persistence.diagram;

import com.intellij.jam.model.common.CommonModelElement;

import java.util.List;

/**
 * How an ER diagram reads a framework's model (the entities of a unit, their attributes, the entities an attribute
 * points to) and answers the user's edits.
 */
public interface PersistenceDiagramSupport<Unit extends CommonModelElement, Entity extends CommonModelElement, Attribute extends CommonModelElement> {
  /**
   * The entities of the unit; each becomes a node of the diagram.
   */
  List<? extends Entity> getEntities(Unit unit);

  /**
   * The attributes shown inside the entity's node.
   */
  List<? extends Attribute> getAttributes(Entity entity);

  /** The entities a relationship (or embedded) attribute points to; none for other attributes. */
  List<? extends Entity> getTargets(Attribute attribute);

  /** The user drew an edge from one entity to another. */
  void processCreateEdge(PersistenceDiagram<Unit, Entity, Attribute> diagram, Entity startNode, Entity endNode);
}
