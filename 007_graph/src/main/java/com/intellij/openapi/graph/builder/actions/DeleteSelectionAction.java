package com.intellij.openapi.graph.builder.actions;

import com.intellij.icons.AllIcons;
import com.intellij.idea.ActionsBundle;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;

import java.util.List;

/**
 * Removes the selected edges and nodes. With a builder in the context the removal goes through
 * the builder, so its mapping of model objects stays right; otherwise the graph is changed
 * directly.
 */
public class DeleteSelectionAction extends AbstractGraphAction<Graph2D> {

    public DeleteSelectionAction() {
        super(ActionsBundle.message("action.Graph.delete.selection"), AllIcons.Actions.Cancel);
    }

    protected void update(AnActionEvent e, Graph2D graph) {
        // Enabled as soon as at least one node or edge is selected.
        e.getPresentation().setEnabled(!GraphViewUtil.getSelectedNodes(graph).isEmpty() || !GraphViewUtil.getSelectedEdges(graph).isEmpty());
    }

    protected void actionPerformed(AnActionEvent e, final Graph2D graph) {
        // Null when the context has no builder. Every element is then removed from the graph
        // directly.
        final GraphBuilder builder = getBuilder(e);
        // Edges go first: removing a node takes its edges along, which would leave stale entries
        // in the selected edge list.
        final List<Edge> edges = GraphViewUtil.getSelectedEdges(graph);
        // Both selections are read before anything is removed.
        final List<Node> nodes = GraphViewUtil.getSelectedNodes(graph);
        for (Edge edge : edges) {
            final Object edgeObject = builder == null ? null : builder.getEdgeObject(edge);
            // An edge the builder maps is removed through it, so its mapping is updated too. Other
            // edges go directly, and only while still in the graph.
            if (edgeObject != null) builder.removeEdge(edgeObject);
            else if (graph.contains(edge)) graph.removeEdge(edge);
        }
        for (Node node : nodes) {
            final Object nodeObject = builder == null ? null : builder.getNodeObject(node);
            // The contains check skips nodes no longer in the graph, so none is removed twice.
            if (nodeObject != null) builder.removeNode(nodeObject);
            else if (graph.contains(node)) graph.removeNode(node);
        }
    }
}
