// Stand-in for the host's Spring plug-in: how one Spring context depends on another.
package com.intellij.spring.contexts.model.graph;

public enum LocalModelDependencyType {
  IMPORT, COMPONENT_SCAN, PARENT, UNKNOWN
}
