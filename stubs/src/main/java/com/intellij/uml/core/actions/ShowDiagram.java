// Stand-in for the host platform: ShowDiagram, the action that shows a diagram of the element in the context. There is
// no drawing here: the diagram's data model is built and its nodes and edges are printed as text.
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
    for (DiagramNode<Object> node : model.getNodes()) System.out.println("  node: " + model.getNodeName(node));
    for (DiagramEdge<Object> edge : model.getEdges()) {
      System.out.println("  edge: " + model.getNodeName(edge.getSource()) + " -> " + model.getNodeName(edge.getTarget()) + " (" +
                         edge.getRelationship().getLabel() + ")");
    }
  }
}
