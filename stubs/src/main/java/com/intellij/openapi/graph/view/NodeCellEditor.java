// Stand-in for the host platform: the graph drawing library's facade, edits a node in place.
package com.intellij.openapi.graph.view;

public interface NodeCellEditor {
}
