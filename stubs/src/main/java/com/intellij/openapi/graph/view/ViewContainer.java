// Stand-in for the host platform: the graph drawing library's facade, what holds the views a mode works in.
package com.intellij.openapi.graph.view;

public interface ViewContainer {
}
