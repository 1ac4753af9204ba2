package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/**
 * Zooms in by one step.
 */
public class ZoomInAction extends AbstractGraphAction<Graph2D> {

    /**
     * Factor of one zoom step; zooming out divides by it, so in and out cancel.
     */
    public static final double ZOOM_STEP = 1.2d;

    public ZoomInAction() {
        this(null);
    }

    public ZoomInAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.zoom.in"), AllIcons.Graph.ZoomIn);
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final Graph2DView view = getGraph2DView(graph);
        // Each step is relative to the current zoom: 1.0 becomes 1.2, then 1.44. No upper bound is
        // applied here.
        view.setZoom(view.getZoom() * ZOOM_STEP);
    }
}
