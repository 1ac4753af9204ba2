/*
 * Wraps one table together with the diagram provider that made the node, so the diagram framework
 * can ask a node for its table element and its provider. Both are set once, at construction.
 */
package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A table shown as a node of the database diagram.
 */
public class DbDiagramNode implements DiagramNode<DbElement> {
  private final DbTable myTable;
  private final DiagramProvider<DbElement> myProvider;

  public DbDiagramNode(@NotNull DbTable table, @NotNull DiagramProvider<DbElement> provider) {
    myTable = table;
    myProvider = provider;
  }

  @NotNull
  @Override
  public DbTable getIdentifyingElement() {
    return myTable;
  }

  @NotNull
  @Override
  public DiagramProvider<DbElement> getProvider() {
    return myProvider;
  }
}
