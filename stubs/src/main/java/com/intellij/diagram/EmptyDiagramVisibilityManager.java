// Stand-in for the host platform: the diagram framework (a visibility manager with no levels).
package com.intellij.diagram;

public class EmptyDiagramVisibilityManager implements DiagramVisibilityManager {
}
