// Stand-in for the host platform: drawing of diff dividers.
package com.intellij.diff.util;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class DiffDrawUtil {
  private DiffDrawUtil() { }

  /** The divider background: the scheme's background, a little darker. */
  @NotNull
  public static Color getDividerColorFromScheme(@NotNull EditorColorsScheme scheme) {
    Color background = scheme.getDefaultBackground();
    return background == null ? Color.LIGHT_GRAY : background.darker();
  }

  /**
   * A band from [start1, end1] at x1 to [start2, end2] at x2 with curved top and bottom edges; a null fill or border
   * is not drawn.
   */
  public static void drawCurveTrapezium(@NotNull Graphics2D g,
                                        int x1, int x2,
                                        int start1, int end1,
                                        int start2, int end2,
                                        @Nullable Color fillColor,
                                        @Nullable Color borderColor) {
    double mid = (x1 + x2) / 2.0;
    Path2D.Double top = new Path2D.Double();
    top.moveTo(x1, start1);
    top.curveTo(mid, start1, mid, start2, x2, start2);
    Path2D.Double bottom = new Path2D.Double();
    bottom.moveTo(x1, end1);
    bottom.curveTo(mid, end1, mid, end2, x2, end2);

    if (fillColor != null) {
      Path2D.Double band = new Path2D.Double();
      band.moveTo(x1, start1);
      band.curveTo(mid, start1, mid, start2, x2, start2);
      band.lineTo(x2, end2);
      band.curveTo(mid, end2, mid, end1, x1, end1);
      band.closePath();
      g.setColor(fillColor);
      g.fill(band);
    }
    if (borderColor != null) {
      g.setColor(borderColor);
      g.draw(top);
      g.draw(bottom);
    }
  }
}
