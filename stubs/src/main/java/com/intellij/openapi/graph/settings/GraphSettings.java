// Stand-in for the host platform: the graph drawing library's facade, the layout settings of one graph.
package com.intellij.openapi.graph.settings;

import com.intellij.openapi.graph.layout.LayeredLayouter;
import com.intellij.openapi.graph.layout.Layouter;

public class GraphSettings {
  private final Layouter myGroupLayouter = new LayeredLayouter(40, 30);
  private Layouter myCurrentLayouter = myGroupLayouter;

  public Layouter getCurrentLayouter() {
    return myCurrentLayouter;
  }

  public void setCurrentLayouter(Layouter layouter) {
    myCurrentLayouter = layouter;
  }

  public Layouter getGroupLayouter() {
    return myGroupLayouter;
  }
}
