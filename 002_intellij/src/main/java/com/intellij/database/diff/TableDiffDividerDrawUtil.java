/*
 * Draws the curved shapes in the divider between two table diff panes. A DividerPaintable reports
 * each changed range as a left and a right row span with a color. createVisiblePolygons keeps the
 * ranges that can reach the screen and turns them into pixel polygons, mapping rows to y through a
 * per-pane transformation. paintPolygons then draws those polygons with antialiasing enabled and
 * restores the previous graphics settings afterwards.
 */
package com.intellij.database.diff;

import com.intellij.diff.util.DiffDrawUtil;
import com.intellij.diff.util.LineRange;
import com.intellij.openapi.diff.impl.splitter.Transformation;
import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.ui.GraphicsConfig;
import com.intellij.util.ui.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TableDiffDividerDrawUtil {

  public static void paintPolygons(@NotNull final Graphics2D gg,
                                   final int width,
                                   @NotNull final DiffSupport editor1,
                                   @NotNull final DiffSupport editor2,
                                   @NotNull final DividerPaintable paintable) {
    List<DividerPolygon> polygons = createVisiblePolygons(editor1, editor2, paintable);

    // Antialiasing is switched on only around the drawing loop, and restore() puts the caller's
    // rendering hints back as they were.
    GraphicsConfig c = GraphicsUtil.setupAAPainting(gg);

    for (DividerPolygon polygon : polygons) {
      polygon.paint(gg, width);
    }

    c.restore();
  }

  @NotNull
  public static List<DividerPolygon> createVisiblePolygons(@NotNull final DiffSupport editor1,
                                                           @NotNull final DiffSupport editor2,
                                                           @NotNull DividerPaintable paintable) {
    final List<DividerPolygon> polygons = new ArrayList<>();

    // Index 0 holds the left pane's mapping and index 1 the right pane's, and createPolygon reads
    // them in that order.
    final Transformation[] transformations = {getTransformation(editor1), getTransformation(editor2)};
    final LineRange leftInterval = getVisibleInterval(editor1);
    final LineRange rightInterval = getVisibleInterval(editor2);

    paintable.process(new DividerPaintable.Handler() {
      @Override
      public boolean process(int start1, int end1, int start2, int end2, @NotNull Color color) {
        // A range that lies wholly above both visible areas is skipped, but iteration goes on. For
        // example, with both views starting at row 40, a range ending at rows 30 and 35 is
        // dropped.
        if (leftInterval.start > end1 && rightInterval.start > end2) return true;
        // A range that starts below both visible areas stops the iteration, so nothing the
        // paintable reports after it is drawn. A range that is off screen on only one side is
        // still kept.
        if (leftInterval.end < start1 && rightInterval.end < start2) return false;

        polygons.add(createPolygon(transformations, start1, end1, start2, end2, color));
        return true;
      }
    });

    return polygons;
  }

  @NotNull
  private static Transformation getTransformation(@NotNull final DiffSupport editor) {
    return new Transformation() {
      @Override
      public int transform(int line) {
        // The row's top pixel in the pane, minus the vertical scroll offset, plus the header
        // height gives its y in the divider. For example, a row top of 200 with scroll 150 and
        // header 24 gives 74.
        int y = editor.logicalPositionToXY(new LogicalPosition(line, 0)).y;
        int header = editor.getHeaderOffset();
        return y - editor.getScrollingModel().getVerticalScrollOffset() + header;
      }
    };
  }

  @NotNull
  private static DividerPolygon createPolygon(final Transformation @NotNull [] transformations,
                                              final int start1, final int end1,
                                              final int start2, final int end2,
                                              @NotNull final Color color) {
    final int y1 = transformations[0].transform(start1);
    final int y2 = transformations[0].transform(end1);

    final int y3 = transformations[1].transform(start2);
    final int y4 = transformations[1].transform(end2);

    // The constructor takes both starts before both ends, so the order here is left top, right
    // top, left bottom, right bottom.
    return new DividerPolygon(y1, y3, y2, y4, color);
  }

  @NotNull
  private static LineRange getVisibleInterval(DiffSupport editor) {
    final Rectangle visibleArea = editor.getScrollingModel().getVisibleArea();
    // The top and bottom edges of the visible area are mapped back to rows. That row span is used
    // only to cull ranges in createVisiblePolygons.
    final LogicalPosition startPosition = editor.xyToLogicalPosition(new Point(0, visibleArea.y));
    final LogicalPosition endPosition = editor.xyToLogicalPosition(new Point(0, visibleArea.y + visibleArea.height));

    return new LineRange(startPosition.line, endPosition.line);
  }
  public interface DividerPaintable {
    void process(@NotNull final Handler handler);

    /**
     * The callback gets one changed range per call, as rows start1..end1 on the left and
     * start2..end2 on the right, together with its fill color.
     */
    abstract class Handler {
      /**
       * @return <tt>true</tt> to continue iteration
       * <tt>false</tt> to stop iteration
       */
      public abstract boolean process(int start1, int end1, int start2, int end2, @NotNull Color color);
    }
  }

  /**
   * One divider shape in divider-relative pixels: the left edge spans myStart1..myEnd1 and the
   * right edge spans myStart2..myEnd2.
   */
  private static class DividerPolygon {
    private final int myStart1;
    private final int myStart2;

    private final int myEnd1;
    private final int myEnd2;

    @NotNull
    private final Color myColor;

    public DividerPolygon(int start1, int start2, int end1, int end2, @NotNull Color color) {
      myStart1 = start1;
      myStart2 = start2;
      myEnd1 = end1;
      myEnd2 = end2;
      myColor = color;
    }

    public void paint(Graphics2D g, int width) {
      int start1 = myStart1;
      int end1 = myEnd1;

      int start2 = myStart2;
      int end2 = myEnd2;

      // Collapse spans shorter than 2 pixels to exactly 1 pixel.
      if (end1 - start1 < 2) end1 = start1 + 1;
      if (end2 - start2 < 2) end2 = start2 + 1;

      // The band runs from x 0 to width. After the collapse above, an empty span such as 100..100
      // becomes 100..101, so a range that is empty on one side still shows as a thin line.
      DiffDrawUtil.drawCurveTrapezium(g, 0, width, start1, end1, start2, end2, myColor, null);
    }

    public String toString() {
      return "<" + myStart1 + ", " + myEnd1 + " : " + myStart2 + ", " + myEnd2 + "> " + myColor;
    }
  }
}
