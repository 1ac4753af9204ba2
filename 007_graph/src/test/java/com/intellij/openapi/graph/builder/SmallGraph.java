/*
 * Builds the four-module fixture the graph tests share. It initialises the application, opens a
 * project in the given directory and wraps a fixed node list and a small edge map in a
 * GraphDataModel. It then builds a GraphBuilderImpl over a new Graph2D and view, fills the graph
 * from the model and lays it out. The public fields let tests select, remove and inspect the
 * project, builder and graph directly.
 */
package com.intellij.openapi.graph.builder;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.builder.impl.GraphBuilderImpl;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dependency graph of four modules built through a GraphBuilder: app -> core, app -> ui,
 * ui -> core, and util alone.
 */
public final class SmallGraph {
  public final Project project;
  public final GraphBuilderImpl<String, String> builder;
  public final Graph2D graph;

  public SmallGraph(String projectDir) {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    project = ProjectManager.getInstance().openProject(projectDir);
    // A LinkedHashMap keeps the edge order app->core, app->ui, ui->core. Each value holds the
    // source and then the target object.
    final Map<String, String[]> edges = new LinkedHashMap<String, String[]>();
    edges.put("app->core", new String[]{"app", "core"});
    edges.put("app->ui", new String[]{"app", "ui"});
    edges.put("ui->core", new String[]{"ui", "core"});
    GraphDataModel<String, String> model = new GraphDataModel<String, String>() {
      public Collection<String> getNodes() {
        // util is listed as a node but no edge names it, so it stays isolated in the graph.
        return Arrays.asList("app", "ui", "core", "util");
      }

      public Collection<String> getEdges() {
        return edges.keySet();
      }

      public String getSourceNode(String edge) {
        return edges.get(edge)[0];
      }

      public String getTargetNode(String edge) {
        return edges.get(edge)[1];
      }
    };
    graph = GraphManager.getGraphManager().createGraph2D();
    builder = new GraphBuilderImpl<String, String>(project, graph, GraphManager.getGraphManager().createGraph2DView(graph), model);
    // The graph is filled before layout runs, so the layout sees all four nodes and three edges.
    builder.updateGraph();
    GraphUtilAccess.layout(builder);
  }

  static final class GraphUtilAccess {
    static void layout(GraphBuilder builder) {
      com.intellij.openapi.graph.GraphUtil.doLayout(builder);
    }
  }
}
