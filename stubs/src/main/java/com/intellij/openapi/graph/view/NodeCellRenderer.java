// Stand-in for the host platform: the graph drawing library's facade, gives the Swing component that draws a node.
package com.intellij.openapi.graph.view;

import javax.swing.JComponent;

public interface NodeCellRenderer {
  JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer realizer, Object value, boolean selected);
}
