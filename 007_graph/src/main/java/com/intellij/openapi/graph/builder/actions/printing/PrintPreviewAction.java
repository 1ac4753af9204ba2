/*
 * Shows in a dialog the page that the print action would produce on the default page format.
 * renderPage paints a white page-sized image through the same Printable as printing, for page 0,
 * so the preview uses the same scale and placement as the printed page.
 */
package com.intellij.openapi.graph.builder.actions.printing;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.view.Graph2D;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Shows the page {@link PrintGraphAction} would print, on the default page format.
 */
public class PrintPreviewAction extends AbstractGraphAction<Graph2D> {

    public PrintPreviewAction() {
        this(null);
    }

    public PrintPreviewAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.print.preview"), AllIcons.Graph.PrintPreview);
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        // Uses the printer job's default page format; no dialog is shown.
        final BufferedImage page = renderPage(graph, PrinterJob.getPrinterJob().defaultPage());
        // The dialog has no parent and uses the action's own text as its title.
        JOptionPane.showMessageDialog(null, new JLabel(new ImageIcon(page)), getTemplatePresentation().getText(), JOptionPane.PLAIN_MESSAGE);
    }

    public static BufferedImage renderPage(final Graph2D graph, final PageFormat pageFormat) {
        // The image takes its size from the page in 1/72-inch units, one pixel each and truncated,
        // so an 8.5 by 11 inch page gives 612 by 792 pixels.
        final BufferedImage page = new BufferedImage((int)pageFormat.getWidth(), (int)pageFormat.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = page.createGraphics();
        try {
            // A new TYPE_INT_RGB image starts black, so the page is filled white before the graph
            // is painted on it.
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, page.getWidth(), page.getHeight());
            // Page 0 is the only page the Printable draws, and its return value is not checked.
            PrintGraphAction.createPrintable(graph).print(g, pageFormat, 0);
        }
        catch (PrinterException e) {
            // The Printable's checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        finally {
            // The graphics context is disposed even when painting fails.
            g.dispose();
        }
        return page;
    }
}
