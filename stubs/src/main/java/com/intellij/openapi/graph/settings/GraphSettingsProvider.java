// Stand-in for the host platform: the graph drawing library's facade, the per-project keeper of graph settings, one settings object a graph.
package com.intellij.openapi.graph.settings;

import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public class GraphSettingsProvider {
  private static final Map<Project, GraphSettingsProvider> ourProviders = new WeakHashMap<>();
  private final Map<Graph2D, GraphSettings> mySettings = new WeakHashMap<>();

  public static synchronized GraphSettingsProvider getInstance(Project project) {
    return ourProviders.computeIfAbsent(project, p -> new GraphSettingsProvider());
  }

  public synchronized GraphSettings getSettings(Graph2D graph) {
    return mySettings.computeIfAbsent(graph, g -> new GraphSettings());
  }
}
