// Stand-in for the host platform: the diagram framework (base of node content managers).
package com.intellij.diagram;

public abstract class AbstractDiagramNodeContentManager implements DiagramNodeContentManager {
}
