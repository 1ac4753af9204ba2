// Stand-in for the host platform: the diagram framework (which item visibility levels a diagram offers).
package com.intellij.diagram;

public interface DiagramVisibilityManager {
}
