// Stand-in for the host platform: the diagram framework (the component that lays out and shows a diagram; not rebuilt).
package com.intellij.diagram;

public abstract class DiagramBuilder {
}
