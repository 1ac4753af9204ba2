// Stand-in for the host platform: the diagram framework (line styles of edges).
package com.intellij.diagram.presentation;

public enum DiagramLineType {
  SOLID, DASHED, DOTTED
}
