/*
 * Saves the diagram to a file the user picks, writing SVG or SVGZ through GraphSvgExporter and
 * other formats as a raster image through ImageIO. Before writing, the current view is set to zoom
 * 1 and scrolled so that the graph's bounding box, plus a 20-unit margin, fills the canvas
 * component. That canvas is then painted into the image. The original zoom and view point are
 * captured first and reapplied in a finally block, so the on-screen view returns to where it was
 * even when export fails.
 */
package com.intellij.openapi.graph.builder.actions.export;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.graph.GraphSvgExporter;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.ui.UIUtil;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class ExportToFileAction extends AbstractGraphAction<Graph2D> {
    private static final Logger LOG = Logger.getInstance("#com.intellij.openapi.graph.builder.actions.export.ExportToFileAction");
    /**
     * The chosen file's extension picks the writer: any extension starting with "svg" (case
     * ignored) goes to the SVG exporter, and any other is passed to ImageIO as the format name.
     */
    private static final String[] EXTs = {"png", "jpg", "gif", "svg", "svgz"};
    private static final FileSaverDescriptor SAVE_DESCRIPTOR = new FileSaverDescriptor("Save as image", "Save diagram as image", EXTs);

    public ExportToFileAction() {
        // With no fixed graph, the graph is resolved from each event's data context.
        this(null);
    }

    public ExportToFileAction(final Graph2D g) {
        super(g, ActionsBundle.message("action.Graph.export.to.file"), AllIcons.Graph.Export);
    }

    public void actionPerformed(AnActionEvent e, final Graph2D g) {
        final Project project = getProject(e);
        if (project == null) {
            return;
        }
        // Defaults come from the current file: for "Main.java" in directory src, the dialog opens
        // in src with the name "Main". Without a file, no directory is suggested and the name is
        // "diagram".
        VirtualFile vf = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
        final VirtualFile dir = vf == null? null : vf.getParent();
        String name = "diagram"; // default
        if (vf != null) {
            name = FileUtilRt.getNameWithoutExtension(vf.getPresentableName());
        }
        final VirtualFileWrapper wrapper = FileChooserFactory.getInstance().createSaveFileDialog(SAVE_DESCRIPTOR, project).save(dir, name);
        final File result = wrapper == null? null : wrapper.getFile();
        // Cancelling the dialog leaves no file, so the method returns before the view is touched.
        if (result == null) {
            return;
        }

        Graph2DView graph2DView = getGraph2DView(g);

        // store initial graph2dview properties and restore them in short time
        Point2D originalViewPoint2D = graph2DView.getViewPoint2D();
        double originalZoom = graph2DView.getZoom();

        // Changes the view's zoom, world rectangle, view point and canvas bounds; the try/finally
        // below must therefore follow directly.
        final JComponent comp = tuneGraph2DView(graph2DView);
        try {
            final String ext = FileUtilRt.getExtension(result.getName());
            if (StringUtil.startsWithIgnoreCase(ext, "svg")) {
                // The extension is passed along so the exporter receives the exact format chosen,
                // such as svg or svgz.
                GraphSvgExporter.getGraphSvgExporter().exportToSvg(g, result.getPath(), ext);
            }
            else {
                saveImage(result, comp);
            }
        }
        catch (Exception e1) {
            // Failures are logged rather than rethrown, and the finally block still restores the
            // view.
            LOG.error(e1);
        }
        finally {
            // restore
            graph2DView.setZoom(originalZoom);
            // Zoom is reapplied first and the world rectangle recomputed before the view point is
            // set, in the same order tuneGraph2DView used.
            GraphViewUtil.updateWorldRect(graph2DView);
            graph2DView.setViewPoint2D(originalViewPoint2D.getX(), originalViewPoint2D.getY());
        }
    }

    private static void saveImage(File result, JComponent comp) throws IOException {
        // Size comes from the canvas bounds set in tuneGraph2DView: a 300x200 bounding box gives a
        // 340x240 image.
        final int imageWidth = comp.getWidth();
        final int imageHeight = comp.getHeight();

        BufferedImage image;
        Graphics2D g;
        // On Retina displays the buffer is twice as large in each dimension and the graphics are
        // scaled by 2, so painting at logical coordinates fills it; 340x240 becomes 680x480
        // pixels.
        if (UIUtil.isRetina()) {
            image = new BufferedImage(imageWidth * 2, imageHeight * 2, BufferedImage.TYPE_INT_RGB);
            g = (Graphics2D)image.getGraphics();
            g.scale(2d, 2d);
        }
        else {
            // TYPE_INT_RGB has no alpha channel, so the image is opaque.
            image = UIUtil.createImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
            g = (Graphics2D)image.getGraphics();
        }

        comp.paint(g);
        final FileOutputStream outputStream = new FileOutputStream(result.getPath());
        try {
            // The format name is the file extension, for example "png" or "jpg".
            ImageIO.write(image, FileUtilRt.getExtension(result.getName()), outputStream);
        }
        finally {
            // The stream is closed even when writing throws.
            outputStream.close();
        }
    }

    private static JComponent tuneGraph2DView(final Graph2DView e) {
        e.setZoom(1d);
        // Bounding box of all graph elements, used below as the visible region to export.
        final Rectangle box = e.getGraph2D().getBoundingBox();
        GraphViewUtil.updateWorldRect(e);

        final double delta = 20d;
        // Moving the view point up and left by delta leaves a 20-unit margin on the left and top
        // edges.
        e.setViewPoint2D(box.getX() - delta, box.getY() - delta);

        final JComponent canvas = e.getCanvasComponent();
        // Adding 2*delta leaves the same margin on the right and bottom; width and height are
        // truncated to int separately, so a width of 300.7 gives 300 + 40 = 340.
        canvas.setBounds(0, 0, (int)box.getWidth() + (int)(delta * 2), (int)box.getHeight() + (int)(delta * 2));
        return canvas;
    }
}
