// Stand-in for the host platform: the diagram framework (a relationship with a name, a line type and a label).
package com.intellij.diagram;

import com.intellij.diagram.presentation.DiagramLineType;

import java.awt.Shape;

public class DiagramRelationshipInfoAdapter implements DiagramRelationshipInfo {
  private final String myName;
  private final String myLabel;

  /**
   * The line type is dropped here.
   */
  public DiagramRelationshipInfoAdapter(String name, DiagramLineType lineType, String label) {
    myName = name;
    myLabel = label;
  }

  @Override
  public String getLabel() {
    return myLabel;
  }

  @Override
  public Shape getStartArrow() {
    return null;
  }

  @Override
  public String toString() {
    return myName;
  }
}
