/*
 * Toggle action that switches the grid mode of the graph's current view on or off, under a fixed
 * label taken from the snap message.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SnapToGridAction extends AbstractGraphToggleAction {
    /**
     * Resolved once when the class loads, so the label stays the same whatever the grid mode is.
     */
    private static final String NAME = ActionsBundle.message("action.Graph.grid.snap");

    public SnapToGridAction() {
        super(AllIcons.Graph.SnapToGrid);
    }

    public SnapToGridAction(Graph2D graph) {
        super(graph, AllIcons.Graph.SnapToGrid);
    }

    protected boolean isSelected(Graph2D graph, final Project project, final AnActionEvent event) {
        final Graph2DView graphView = (Graph2DView)graph.getCurrentView();
        // The cast assumes the current view is a Graph2DView; any other view type throws
        // ClassCastException.
        return graphView.getGridMode();
    }

    protected void setSelected(Graph2D graph, boolean state, final Project project, final AnActionEvent e) {
        final Graph2DView graphView = (Graph2DView)graph.getCurrentView();
        graphView.setGridMode(state);
        // Repaints the view so the new grid mode takes effect visibly.
        graphView.updateView();
    }

    protected String getText(@NotNull Graph2D graph) {
        return NAME;
    }
}
