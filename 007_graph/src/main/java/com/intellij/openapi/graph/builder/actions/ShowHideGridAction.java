/*
 * Toggle action that shows or hides the grid in the graph's current view; its label switches
 * between the hide and show messages according to the grid's current visibility.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class ShowHideGridAction extends AbstractGraphToggleAction {
    public ShowHideGridAction() {
        super(AllIcons.Graph.Grid);
    }

    public ShowHideGridAction(Graph2D graph) {
        super(graph, AllIcons.Graph.Grid);
    }

    protected boolean isSelected(Graph2D graph, final Project project, final AnActionEvent event) {
        // The cast assumes the current view is a Graph2DView; any other view type throws
        // ClassCastException.
        final Graph2DView graphView = (Graph2DView)graph.getCurrentView();
        return graphView.isGridVisible();
    }

    protected void setSelected(Graph2D graph, boolean state, final Project project, final AnActionEvent e) {
        final Graph2DView graphView = (Graph2DView)graph.getCurrentView();
        graphView.setGridVisible(state);
        // Repaints the view so the changed grid visibility appears at once.
        graphView.updateView();
    }

    protected String getText(@NotNull Graph2D graph) {
        // The label names what a click would do: a visible grid gives the "hide" message, a hidden
        // grid gives "show".
        return ((Graph2DView)graph.getCurrentView()).isGridVisible() ? ActionsBundle.message("action.Graph.grid.hide") : ActionsBundle.message("action.Graph.grid.show");
    }
}
