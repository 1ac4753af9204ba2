// Stand-in for the host platform: the diagram framework (how an edge is drawn).
package com.intellij.diagram;

import java.awt.Polygon;
import java.awt.Shape;

public interface DiagramRelationshipInfo {
  Shape DELTA = new Polygon(new int[]{0, -10, 10}, new int[]{0, 20, 20}, 3);

  String getLabel();

  Shape getStartArrow();
}
