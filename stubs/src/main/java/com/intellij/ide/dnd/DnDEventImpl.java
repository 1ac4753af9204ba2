// Stand-in for the host platform: DnDEventImpl, a DnDEvent over a Swing drag.
package com.intellij.ide.dnd;

import com.intellij.ui.awt.RelativeRectangle;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import javax.swing.SwingUtilities;

public class DnDEventImpl implements DnDEvent {
  /** The flavor under which IDE drags carry their object. */
  public static final DataFlavor ourDataFlavor = new DataFlavor(DnDEventImpl.class, "IDE drag object");

  private final DnDAction myAction;
  private final Object myAttachedObject;
  private final Component myComponent;
  private final Point myPoint;
  private boolean myDropPossible;
  private RelativeRectangle myHighlighting;

  public DnDEventImpl(DnDAction action, Object attachedObject, Component component, Point point) {
    myAction = action;
    myAttachedObject = attachedObject;
    myComponent = component;
    myPoint = point;
  }

  @Override public DnDAction getAction() { return myAction; }

  @Override public Object getAttachedObject() { return myAttachedObject; }

  @Override
  public Point getPointOn(Component component) {
    return myComponent == null ? new Point(myPoint) : SwingUtilities.convertPoint(myComponent, myPoint, component);
  }

  @Override public void setDropPossible(boolean possible) { myDropPossible = possible; }

  @Override public boolean isDropPossible() { return myDropPossible; }

  /**
   * The type argument is ignored and the rectangle is only stored for getHighlighting, whereas the
   * platform event hands both to the drag manager, which paints the highlight.
   */
  @Override public void setHighlighting(RelativeRectangle rectangle, int type) { myHighlighting = rectangle; }

  public RelativeRectangle getHighlighting() { return myHighlighting; }

  @Override
  public boolean delegateUpdateTo(DnDTarget target) {
    boolean result = target.update(this);
    myDropPossible = result;
    return result;
  }

  @Override public void delegateDropTo(DnDTarget target) { target.drop(this); }
}
