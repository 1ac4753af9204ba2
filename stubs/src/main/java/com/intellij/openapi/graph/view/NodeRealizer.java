// Stand-in for the host platform: the graph drawing library's facade, how a node is drawn: its box, selection and label.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.layout.NodeLayout;

import java.awt.Color;
import java.awt.Graphics2D;

public class NodeRealizer implements NodeLayout {
  private Node myNode;
  private double myX;
  private double myY;
  private double myWidth = 60;
  private double myHeight = 30;
  private boolean mySelected;
  private final NodeLabel myLabel = new NodeLabel();

  public Node getNode() {
    return myNode;
  }

  void setNode(Node node) {
    myNode = node;
  }

  public double getX() {
    return myX;
  }

  public double getY() {
    return myY;
  }

  public double getWidth() {
    return myWidth;
  }

  public double getHeight() {
    return myHeight;
  }

  public double getCenterX() {
    return myX + myWidth / 2;
  }

  public double getCenterY() {
    return myY + myHeight / 2;
  }

  public void setLocation(double x, double y) {
    myX = x;
    myY = y;
  }

  public void setSize(double width, double height) {
    myWidth = width;
    myHeight = height;
  }

  public boolean isSelected() {
    return mySelected;
  }

  public void setSelected(boolean selected) {
    mySelected = selected;
  }

  public NodeLabel getLabel() {
    return myLabel;
  }

  public String getLabelText() {
    return myLabel.getText();
  }

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  /**
   * Paints with fixed colours and font and draws no selection hot spots, unlike the library's
   * realizers, whose fill and line colours and label font can be set.
   */
  public void paint(Graphics2D g) {
    int x = (int)myX, y = (int)myY, w = (int)myWidth, h = (int)myHeight;
    g.setColor(mySelected ? new Color(0xC8DCFF) : new Color(0xFFF8DC));
    g.fillRect(x, y, w, h);
    g.setColor(mySelected ? Color.BLUE : Color.DARK_GRAY);
    g.drawRect(x, y, w, h);
    g.setColor(Color.BLACK);
    g.setFont(NodeLabel.FONT);
    // the first line (the name) centred; the lines after it (the node's items) under it, left-aligned
    String[] lines = getLabelText().split("\n");
    int lineHeight = g.getFontMetrics().getHeight();
    int top = y + (h - lineHeight * lines.length) / 2 + g.getFontMetrics().getAscent();
    for (int i = 0; i < lines.length; i++) {
      g.drawString(lines[i], i == 0 ? x + (w - g.getFontMetrics().stringWidth(lines[0])) / 2 : x + 4, top + i * lineHeight);
    }
  }
}
