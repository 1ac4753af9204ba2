// Stand-in for the host platform: RelativeRectangle, a rectangle in the coordinates of a component.
package com.intellij.ui.awt;

import java.awt.Component;
import java.awt.Rectangle;

public class RelativeRectangle {
  private final Component myComponent;
  private final Rectangle myRectangle;

  public RelativeRectangle(Component component, Rectangle rectangle) {
    myComponent = component;
    myRectangle = new Rectangle(rectangle);
  }

  public Component getComponent() { return myComponent; }

  public Rectangle getRectangleOn(Component component) {
    return component == myComponent ? new Rectangle(myRectangle)
                                    : javax.swing.SwingUtilities.convertRectangle(myComponent, myRectangle, component);
  }
}
