/*
 * A graph action that asks the view to zoom and scroll until the whole diagram fits.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;

/**
 * Zooms and scrolls so the whole diagram fits the view.
 */
public class FitContentAction extends AbstractGraphAction<Graph2D> {

    /**
     * Passes a null graph to the other constructor.
     */
    public FitContentAction() {
        this(null);
    }

    public FitContentAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.fit.content"), AllIcons.Graph.FitContent);
    }

    /**
     * The view works out the zoom and scroll from the diagram's content; the graph itself is left
     * unchanged by this action.
     */
    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final Graph2DView view = getGraph2DView(graph);
        view.fitContent();
    }
}
