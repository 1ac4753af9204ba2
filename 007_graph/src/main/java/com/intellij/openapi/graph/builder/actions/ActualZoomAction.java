/*
 * A graph action that sets the view's zoom back to 1, so the diagram is shown at its actual size.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/**
 * Shows the diagram at its actual size, zoom 1.
 */
public class ActualZoomAction extends AbstractGraphAction<Graph2D> {

    /**
     * Passes a null graph to the other constructor.
     */
    public ActualZoomAction() {
        this(null);
    }

    public ActualZoomAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.actual.size"), AllIcons.Graph.ActualZoom);
    }

    /**
     * Only the zoom factor is set here; the layout and the graph are not touched, so undoing a
     * zoom step or a fit always comes back to the same size.
     */
    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final Graph2DView view = getGraph2DView(graph);
        view.setZoom(1d);
    }
}
