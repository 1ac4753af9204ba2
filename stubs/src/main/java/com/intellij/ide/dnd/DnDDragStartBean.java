// Stand-in for the host platform: DnDDragStartBean, what a drag carries and where it started.
package com.intellij.ide.dnd;

import java.awt.Point;

public class DnDDragStartBean {
  private final Object myAttached;
  private final Point myPoint;

  public DnDDragStartBean(Object attached) { this(attached, null); }

  public DnDDragStartBean(Object attached, Point point) {
    myAttached = attached;
    myPoint = point;
  }

  public Object getAttachedObject() { return myAttached; }

  public Point getPoint() { return myPoint; }
}
