/*
 * A graph action that zooms out by one step, the same factor the zoom-in action multiplies by.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/**
 * Zooms out by one step.
 */
public class ZoomOutAction extends AbstractGraphAction<Graph2D> {

    /**
     * Passes a null graph to the other constructor.
     */
    public ZoomOutAction() {
        this(null);
    }

    public ZoomOutAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.zoom.out"), AllIcons.Graph.ZoomOut);
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final Graph2DView view = getGraph2DView(graph);
        // Dividing by the zoom-in step makes one zoom-out undo one zoom-in, up to floating-point
        // rounding: 1.0 becomes 1.2 and then 1.0 again.
        view.setZoom(view.getZoom() / ZoomInAction.ZOOM_STEP);
    }
}
