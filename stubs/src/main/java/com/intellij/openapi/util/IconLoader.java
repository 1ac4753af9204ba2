// Stand-in for the host platform: loads icons from class resources; a missing resource gives a blank 16x16 icon.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

public final class IconLoader {
  private IconLoader() {
  }

  @NotNull
  public static Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
    URL url = aClass.getResource(path);
    return url != null ? new ImageIcon(url) : new BlankIcon(16, 16);
  }

  /** The icon drawn with the given opacity (here: the icon itself). */
  @NotNull
  public static Icon getTransparentIcon(@NotNull Icon icon, float alpha) {
    return icon;
  }

  /** The icon as shown when disabled (here: the icon drawn half transparent). */
  public static Icon getDisabledIcon(Icon icon) {
    // Gives back the same icon unchanged in this stub, while the platform returns a greyed-out
    // copy.
    return icon == null ? null : getTransparentIcon(icon, 0.5f);
  }

  @NotNull
  public static Icon getIcon(@NotNull String path) {
    return getIcon(path, IconLoader.class);
  }

  private static final class BlankIcon implements Icon {
    private final int myWidth;
    private final int myHeight;

    BlankIcon(int width, int height) {
      myWidth = width;
      myHeight = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return myWidth;
    }

    @Override
    public int getIconHeight() {
      return myHeight;
    }
  }

  /** The icon at the resource path, or null when there is none. */
  @org.jetbrains.annotations.Nullable
  public static Icon findIcon(@NotNull String path) {
    URL url = IconLoader.class.getResource(path);
    return url != null ? new ImageIcon(url) : null;
  }
}
