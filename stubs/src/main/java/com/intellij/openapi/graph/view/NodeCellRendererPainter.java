// Stand-in for the host platform: the graph drawing library's facade, paints a node with the component a NodeCellRenderer gives for it;
// in USER_DATA_MAP mode the value handed to the renderer is the realizer's user data.
package com.intellij.openapi.graph.view;

import java.awt.Graphics2D;

import javax.swing.JComponent;

public class NodeCellRendererPainter implements GenericNodeRealizer.Painter {
  public static final byte USER_DATA_MAP = 0;
  private final NodeCellRenderer myRenderer;
  private final byte myMode;

  public NodeCellRendererPainter(NodeCellRenderer renderer, byte mode) {
    myRenderer = renderer;
    myMode = mode;
  }

  @Override
  public void paint(NodeRealizer realizer, Graphics2D g) {
    Object value = myMode == USER_DATA_MAP && realizer instanceof GenericNodeRealizer ? ((GenericNodeRealizer)realizer).getUserData() : null;
    // This stub passes a null view; the library passes the view being painted.
    JComponent component = myRenderer.getNodeCellRendererComponent(null, realizer, value, realizer.isSelected());
    component.setBounds(0, 0, (int)realizer.getWidth(), (int)realizer.getHeight());
    Graphics2D cg = (Graphics2D)g.create((int)realizer.getX(), (int)realizer.getY(), (int)realizer.getWidth(), (int)realizer.getHeight());
    try {
      component.paint(cg);
    }
    finally {
      cg.dispose();
    }
  }
}
