// Stand-in for the host platform: DnDTarget, a component part that accepts drag-and-drop.
package com.intellij.ide.dnd;

import java.awt.Image;
import java.awt.Point;

public interface DnDTarget {
  boolean update(DnDEvent event);

  void drop(DnDEvent event);

  default void cleanUpOnLeave() { }

  default void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) { }
}
