// Stand-in for the host platform: a point given relative to a component.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Point;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(@NotNull Component component, @NotNull Point point) {
    myComponent = component;
    myPoint = point;
  }

  /** The point at the bottom-left corner of the component. */
  @NotNull
  public static RelativePoint getSouthWestOf(@NotNull javax.swing.JComponent component) {
    return new RelativePoint(component, new Point(0, component.getHeight()));
  }

  public Component getComponent() {
    return myComponent;
  }

  public Point getPoint() {
    return myPoint;
  }

  /** The point on the screen; for a component not on screen, the point itself. */
  public Point getScreenPoint() {
    Point p = new Point(myPoint);
    if (myComponent.isShowing()) {
      Point origin = myComponent.getLocationOnScreen();
      p.translate(origin.x, origin.y);
    }
    return p;
  }

  /** The top left corner of the component. */
  @NotNull
  public static RelativePoint getNorthWestOf(@NotNull javax.swing.JComponent component) {
    return new RelativePoint(component, new Point(0, 0));
  }
}
