// Stand-in for the host platform: the diagram framework (the presentation state of a diagram).
package com.intellij.diagram.presentation;

public interface DiagramState {
}
