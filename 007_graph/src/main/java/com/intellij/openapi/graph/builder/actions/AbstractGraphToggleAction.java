/*
 * Base class for on/off actions on a Graph2D, using a graph fixed at construction or else the one
 * in the event's data context. Every entry point (update, isSelected and setSelected) first
 * requires both a graph and an event project. Without them the action is disabled, reports itself
 * unselected and ignores toggles. Subclasses supply the state through the graph-level
 * isSelected/setSelected hooks and the label through getText, and may narrow enablement by
 * overriding isEnabled.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractGraphToggleAction extends ToggleAction {
    private final Graph2D myGraph;

    public AbstractGraphToggleAction(final Icon icon) {
        this(null, icon);
    }

    public AbstractGraphToggleAction(final Graph2D g, final Icon icon) {
        // No text or description is given here; the label is set on each update from getText.
        super(null, null, icon);
        myGraph = g;
    }

    @Nullable
    protected Graph2D getGraph(AnActionEvent e) {
        if (myGraph != null) {
            return myGraph;
        }
        else {
            return (Graph2D)e.getDataContext().getData(GraphViewUtil.GRAPH_KEY);
        }
    }

    @Nullable
    protected GraphBuilder getBuilder(AnActionEvent e) {
        return (GraphBuilder)e.getDataContext().getData(GraphBuilder.GRAPH_BUILDER_KEY);
    }

    public void update(AnActionEvent e) {
        final Presentation p = e.getPresentation();
        final Graph2D graph = getGraph(e);
        final Project project = getEventProject(e);

        if (graph != null && project != null) {
            // Lets ToggleAction refresh the selected state, which calls back into the final
            // isSelected below.
            super.update(e);
            // The label is only refreshed when graph and project exist; otherwise the previous
            // text remains.
            p.setText(getText(graph));
        }

        // Short-circuit evaluation means isEnabled is consulted only when both graph and project
        // are present.
        p.setEnabled(graph != null && project != null && isEnabled(graph, project, e));
    }

    protected boolean isEnabled(final Graph2D graph, final Project project, final AnActionEvent event) {
        return true;
    }

    /**
     * Final so a missing graph or project yields false without reaching the subclass hook.
     */
    public final boolean isSelected(final AnActionEvent e) {
        final Project project = getEventProject(e);
        final Graph2D graph = getGraph(e);
        return graph != null && project != null && isSelected(graph, project, e);
    }

    public final void setSelected(final AnActionEvent e, final boolean state) {
        final Graph2D graph = getGraph(e);
        final Project project = getEventProject(e);
        if (graph != null && project != null) {
            // A toggle without a graph or project is dropped silently.
            setSelected(graph, state, project, e);
        }
    }

    protected abstract boolean isSelected(Graph2D graph, final Project project, final AnActionEvent e);

    protected abstract void setSelected(Graph2D graph, boolean state, final Project project, final AnActionEvent e);

    protected abstract String getText(@NotNull Graph2D graph);
}
