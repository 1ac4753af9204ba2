// Stand-in for the host platform: ElementBase, here only the icon of an element; state flags (e.g. read-only) add no
// marks in this stand-in.
package com.intellij.psi.impl;

import com.intellij.ui.LayeredIcon;
import javax.swing.Icon;

public abstract class ElementBase {
  public static final int FLAGS_LOCKED = 0x800;

  /** The base icon in a LayeredIcon (layer marks for flags are blank here). */
  public static Icon createLayeredIcon(Object element, Icon icon, int flags) {
    return new LayeredIcon(icon);
  }
}
