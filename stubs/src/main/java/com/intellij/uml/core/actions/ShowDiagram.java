// Stand-in for the host platform: ShowDiagram, the action that shows a diagram of the element in the context: the
// diagram's data model is built, its nodes and edges are printed as text, and the diagram component is made: the graph
// of the nodes and edges, laid out in layers, in a graph view that offers the graph to the graph actions (GRAPH_KEY).
package com.intellij.uml.core.actions;

import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public abstract class ShowDiagram extends AnAction {
  private static javax.swing.JComponent ourShown;

  /** The component of the diagram shown last (the stand-in shows one at a time); null before any. */
  @Nullable
  public static javax.swing.JComponent getShownComponent() {
    return ourShown;
  }

  @Nullable
  public abstract DiagramProvider getProvider(AnActionEvent e);

  @Override
  @SuppressWarnings("unchecked")
  public void actionPerformed(AnActionEvent e) {
    DiagramProvider<Object> provider = getProvider(e);
    Project project = CommonDataKeys.PROJECT.getData(e.getDataContext());
    Object element = provider == null ? null : provider.getElementManager().findInDataContext(e.getDataContext());
    if (element == null || project == null) return;
    DiagramDataModel<Object> model = provider.createDataModel(project, element, null, null);
    model.refreshDataModel();
    System.out.println("diagram: " + provider.getPresentableName() + " " + provider.getElementManager().getElementTitle(element));
    java.util.Map<DiagramNode<Object>, String> labels = new java.util.HashMap<>();
    for (DiagramNode<Object> node : model.getNodes()) {
      // the node's name, then its items (e.g. a table's columns) with their types, as its box shows them
      StringBuilder label = new StringBuilder(model.getNodeName(node));
      for (Object item : provider.getElementManager().getNodeItems(node.getIdentifyingElement())) {
        com.intellij.ui.SimpleColoredText type = provider.getElementManager().getItemType(item);
        label.append("\n").append(provider.getElementManager().getItemName(item, null)).append(type == null ? "" : ": " + type);
      }
      labels.put(node, label.toString());
      System.out.println("  node: " + label.toString().replace("\n", "\n    "));
    }
    for (DiagramEdge<Object> edge : model.getEdges()) {
      System.out.println("  edge: " + model.getNodeName(edge.getSource()) + " -> " + model.getNodeName(edge.getTarget()) + " (" +
                         edge.getRelationship().getLabel() + ")");
    }
    com.intellij.openapi.graph.view.Graph2D graph = com.intellij.openapi.graph.GraphManager.getGraphManager().createGraph2D();
    java.util.Map<DiagramNode<Object>, com.intellij.openapi.graph.base.Node> nodes = new java.util.HashMap<>();
    for (DiagramNode<Object> node : model.getNodes()) {
      com.intellij.openapi.graph.base.Node graphNode = graph.createNode();
      graph.setLabelText(graphNode, labels.get(node));
      nodes.put(node, graphNode);
    }
    for (DiagramEdge<Object> edge : model.getEdges()) graph.createEdge(nodes.get(edge.getSource()), nodes.get(edge.getTarget()));
    new com.intellij.openapi.graph.layout.LayeredLayouter(60, 40).doLayout(graph);
    javax.swing.JComponent component = com.intellij.openapi.graph.GraphManager.getGraphManager().createGraph2DView(graph).getJComponent();
    com.intellij.ide.DataManager.registerDataProvider(component, dataId -> "GRAPH_KEY".equals(dataId) ? graph : null);
    ourShown = component;
  }

  /** The host's own Show Diagram action: the first registered provider that finds an element in the context. */
  public static final class Any extends ShowDiagram {
    @Nullable
    @Override
    public DiagramProvider getProvider(AnActionEvent e) {
      for (DiagramProvider provider : DiagramProvider.DIAGRAM_PROVIDER.getExtensionList()) {
        if (provider.getElementManager().findInDataContext(e.getDataContext()) != null) return provider;
      }
      return null;
    }

    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setEnabled(getProvider(e) != null);
    }
  }
}
