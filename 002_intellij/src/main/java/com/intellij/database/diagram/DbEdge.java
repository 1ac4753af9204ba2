/*
 * Holds one diagram edge: its two end nodes, a name, and the relationship info the diagram uses to
 * draw it. All are fixed at construction.
 */
package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramRelationshipInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A foreign key drawn from the referencing table's node to the referenced table's node.
 */
public class DbEdge implements DiagramEdge<DbElement> {
  private final DiagramNode<DbElement> mySource;
  private final DiagramNode<DbElement> myTarget;
  private final String myName;
  private final DiagramRelationshipInfo myRelationship;

  public DbEdge(@NotNull DiagramNode<DbElement> source, @NotNull DiagramNode<DbElement> target, @NotNull String name,
                @NotNull DiagramRelationshipInfo relationship) {
    mySource = source;
    myTarget = target;
    myName = name;
    myRelationship = relationship;
  }

  @Override
  public DiagramNode<DbElement> getSource() {
    return mySource;
  }

  @Override
  public DiagramNode<DbElement> getTarget() {
    return myTarget;
  }

  @Override
  public DiagramRelationshipInfo getRelationship() {
    return myRelationship;
  }

  /**
   * Not part of DiagramEdge, so callers need a DbEdge reference to read the name.
   */
  @NotNull
  public String getName() {
    return myName;
  }
}
