/*
 * Base class for actions that work on a Graph2D. The graph is either fixed when the action is
 * built or looked up for each event in the data context under GraphViewUtil.GRAPH_KEY. The final
 * update and actionPerformed both resolve the graph through getGraph first and call the
 * two-argument hooks only when a graph is found. With no graph, update disables the action and
 * actionPerformed does nothing; after a successful action the graph's views are refreshed.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractGraphAction<T extends Graph2D> extends AnAction {
    /**
     * Graph fixed at construction; when null, each event resolves the graph from its data context
     * instead.
     */
    private final T myGraph;

    protected AbstractGraphAction() {
        this(null, null);
    }

    protected AbstractGraphAction(final String name, final Icon icon) {
        this(null, name, icon);
    }

    protected AbstractGraphAction(final T g) {
        this(g, null, null);
    }

    protected AbstractGraphAction(final T g, final String name, final Icon icon) {
        // The single name serves as both the text and the description of the action.
        super(name, name, icon);
        myGraph = g;
    }

    /**
     * Final so the null-graph check always runs; subclasses customise the two-argument update hook
     * instead.
     */
    public final void update(AnActionEvent e) {
        final T graph = getGraph(e);
        if (graph != null) {
            update(e, graph);
        }
        else {
            // With no graph the hook is never called, so subclasses can assume a non-null graph
            // there.
            e.getPresentation().setEnabled(false);
        }
    }

    @Nullable
    protected T getGraph(AnActionEvent e) {
        if (myGraph != null) {
            return myGraph;
        }
        else {
            // Yields null when the event's context has no graph under that key, which disables the
            // action in update.
            return (T)e.getDataContext().getData(GraphViewUtil.GRAPH_KEY);
        }
    }

    @Nullable
    protected GraphBuilder getBuilder(AnActionEvent e) {
        return (GraphBuilder)e.getDataContext().getData(GraphBuilder.GRAPH_BUILDER_KEY);
    }

    @Nullable
    public static Project getProject(final AnActionEvent e) {
        return e.getProject();
    }

    /**
     * returns graph2dview from the graph2d
     *
     * @param graph2D graph
     * @return graph2d view related to the current graph
     */
    public static Graph2DView getGraph2DView(@NotNull final Graph2D graph2D) {
        // The cast assumes the current view is a Graph2DView; any other view type throws
        // ClassCastException.
        return (Graph2DView)graph2D.getCurrentView();
    }

    public final void actionPerformed(AnActionEvent e) {
        final T g = getGraph(e);
        if (g != null) {
            actionPerformed(e, g);
            // The refresh runs after the subclass hook returns, so subclasses need not refresh
            // views themselves; it is skipped if the hook throws.
            g.updateViews();
        }
    }

    protected abstract void actionPerformed(AnActionEvent e, final T g);

    protected void update(AnActionEvent e, T g) {
    }
}
