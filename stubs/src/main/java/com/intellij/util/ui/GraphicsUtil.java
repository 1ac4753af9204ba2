// Stand-in for the host platform: graphics helpers.
package com.intellij.util.ui;

import com.intellij.openapi.ui.GraphicsConfig;
import org.jetbrains.annotations.NotNull;

import java.awt.Graphics;

public class GraphicsUtil {
  private GraphicsUtil() { }

  /** Width of the text in the font, measured without a screen. */
  public static int stringWidth(@NotNull String text, @NotNull java.awt.Font font) {
    return (int)Math.ceil(font.getStringBounds(text, new java.awt.font.FontRenderContext(null, true, true)).getWidth());
  }

  /** Turns anti-aliasing on; the returned config restores the earlier setting. */
  @NotNull
  public static GraphicsConfig setupAAPainting(@NotNull Graphics g) {
    return new GraphicsConfig(g).setAntialiasing(true);
  }
}
