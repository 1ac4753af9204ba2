// Stand-in for the host platform: the diagram framework (the presentation of a shown diagram; not rebuilt).
package com.intellij.diagram;

public abstract class DiagramPresentationModel {
}
