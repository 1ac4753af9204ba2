// Stand-in for the host platform: graphics helpers.
package com.intellij.util.ui;

import com.intellij.openapi.ui.GraphicsConfig;
import org.jetbrains.annotations.NotNull;

import java.awt.Graphics;

public class GraphicsUtil {
  private GraphicsUtil() { }

  /** Turns anti-aliasing on; the returned config restores the earlier setting. */
  @NotNull
  public static GraphicsConfig setupAAPainting(@NotNull Graphics g) {
    return new GraphicsConfig(g).setAntialiasing(true);
  }
}
