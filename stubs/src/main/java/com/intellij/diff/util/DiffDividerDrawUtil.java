// Stand-in for the host platform: graphics for painting a diff divider.
package com.intellij.diff.util;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class DiffDividerDrawUtil {
  private DiffDividerDrawUtil() { }

  /** A copy of the divider's graphics; the caller disposes it. */
  @NotNull
  public static Graphics2D getDividerGraphics(@NotNull Graphics g, @NotNull Component divider, @NotNull Component editorComponent) {
    // editorComponent is ignored in this stub, which only copies the graphics; the platform also
    // clips and shifts the copy to the editor's vertical span.
    return (Graphics2D)g.create();
  }
}
