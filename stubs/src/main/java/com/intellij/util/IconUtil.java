// Stand-in for the host platform: IconUtil, the standard add/remove icons.
package com.intellij.util;

import com.intellij.icons.AllIcons;
import javax.swing.Icon;

public final class IconUtil {
  private IconUtil() { }

  public static Icon getAddIcon() { return AllIcons.ToolbarDecorator.Mac.Add; }

  public static Icon getRemoveIcon() { return AllIcons.ToolbarDecorator.Mac.Remove; }
}
