// Stand-in for the host platform: the graph drawing library's facade, a map from graph elements to values.
package com.intellij.openapi.graph.base;

public interface DataMap {
}
