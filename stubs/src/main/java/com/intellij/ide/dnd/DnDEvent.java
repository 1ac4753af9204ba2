// Stand-in for the host platform: DnDEvent, a drag in progress over a target.
package com.intellij.ide.dnd;

import com.intellij.ui.awt.RelativeRectangle;
import java.awt.Component;
import java.awt.Point;

public interface DnDEvent {
  DnDAction getAction();

  /** What is being dragged (the source's object, or the Transferable of a native drag). */
  Object getAttachedObject();

  /** The drag location in the coordinates of the component. */
  Point getPointOn(Component component);

  void setDropPossible(boolean possible);

  boolean isDropPossible();

  void setHighlighting(RelativeRectangle rectangle, int type);

  boolean delegateUpdateTo(DnDTarget target);

  void delegateDropTo(DnDTarget target);
}
