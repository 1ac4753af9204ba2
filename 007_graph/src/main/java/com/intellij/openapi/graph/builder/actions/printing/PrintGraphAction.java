/*
 * Prints the whole diagram as one page through the standard Java printing API. The action prints
 * only after the user confirms the print dialog, and a printer failure is logged rather than
 * thrown. createPrintable is also used by the preview action, so the page printed and the page
 * previewed share the same placement and scaling.
 */
package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the whole diagram on one page, scaled down to the page when it is larger.
 */
public class PrintGraphAction extends AbstractGraphAction<Graph2D> {
    private static final Logger LOG = Logger.getInstance("#com.intellij.openapi.graph.builder.actions.printing.PrintGraphAction");

    public PrintGraphAction() {
        this(null);
    }

    public PrintGraphAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.print"), AllIcons.Graph.Print);
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(createPrintable(graph));
        // printDialog returns false when the user cancels, and then nothing is printed.
        if (!job.printDialog()) return;
        try {
            job.print();
        }
        catch (PrinterException ex) {
            // The failure is logged, and the action ends without printing.
            LOG.error(ex);
        }
    }

    /**
     * Paints the graph's bounding box into the page's imageable area, in print mode.
     */
    public static Printable createPrintable(final Graph2D graph) {
        return new Printable() {
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                // Any index above 0 is answered with NO_SUCH_PAGE, so the job always prints a
                // single page.
                if (pageIndex > 0) return NO_SUCH_PAGE;
                final Rectangle box = graph.getBoundingBox();
                final Graphics2D g = (Graphics2D)graphics;
                g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
                // Shrinks to fit but never enlarges: a 1000x500 box on a 500x700 area gives
                // min(0.5, 1.4) = 0.5, while a box smaller than the area keeps 1. Math.max(1, ...)
                // avoids dividing by zero when the box is empty.
                final double scale = Math.min(1d, Math.min(pageFormat.getImageableWidth() / Math.max(1, box.width),
                                                           pageFormat.getImageableHeight() / Math.max(1, box.height)));
                g.scale(scale, scale);
                // The transforms apply in order: move to the imageable corner, scale, then shift
                // the box's top-left to the origin, so the diagram starts at the corner of the
                // printable area.
                g.translate(-box.x, -box.y);
                // Print mode is set only while painting and is reset in finally, so it does not
                // stay on if painting throws.
                GraphViewUtil.setPrintMode(true);
                try {
                    getGraph2DView(graph).paintGraph(g);
                }
                finally {
                    GraphViewUtil.setPrintMode(false);
                }
                return PAGE_EXISTS;
            }
        };
    }
}
