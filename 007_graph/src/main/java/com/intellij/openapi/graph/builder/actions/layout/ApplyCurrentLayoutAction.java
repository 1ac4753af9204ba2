/*
 * Lays the graph out again with the layouter chosen in its per-project settings, then fits the
 * view to the new positions. The action is disabled when the event has no project, and the
 * layouter falls back to the group layouter when the current one is absent or cannot handle this
 * graph.
 */
package com.intellij.openapi.graph.builder.actions.layout;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.layout.Layouter;
import com.intellij.openapi.graph.settings.GraphSettings;
import com.intellij.openapi.graph.settings.GraphSettingsProvider;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

/**
 * Lays the graph out again with the layouter chosen in the graph's settings, then fits the view
 * to the result. Needs a project, since the settings are kept per project.
 */
public class ApplyCurrentLayoutAction extends AbstractGraphAction<Graph2D> {

    public ApplyCurrentLayoutAction() {
        this(null);
    }

    public ApplyCurrentLayoutAction(final Graph2D graph) {
        super(graph, ActionsBundle.message("action.Graph.apply.current.layout"), AllIcons.Graph.Layout);
    }

    /**
     * Enabled only when there is a project, because the graph's settings are looked up through it.
     */
    protected void update(AnActionEvent e, Graph2D graph) {
        e.getPresentation().setEnabled(getProject(e) != null);
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        final Project project = getProject(e);
        // Checked again so that a missing project ends the action quietly instead of failing in
        // the settings lookup.
        if (project == null) return;
        final GraphSettings settings = GraphSettingsProvider.getInstance(project).getSettings(graph);
        Layouter layouter = settings.getCurrentLayouter();
        // The fallback covers a missing layouter and one that refuses this graph; the group
        // layouter is then used without any canLayout check.
        if (layouter == null || !layouter.canLayout(graph)) {
            layouter = settings.getGroupLayouter();
        }
        // The chosen layouter is run through a buffered layouter from the graph manager rather
        // than directly on the graph.
        GraphManager.getGraphManager().createBufferedLayouter(layouter).doLayout(graph);
        // Fitting comes after the layout so the view shows the nodes at their new positions.
        getGraph2DView(graph).fitContent();
    }
}
