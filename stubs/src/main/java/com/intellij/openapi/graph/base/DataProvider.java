// Stand-in for the host platform: the graph drawing library's facade, values attached to graph elements.
package com.intellij.openapi.graph.base;

public interface DataProvider {
}
