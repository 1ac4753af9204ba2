// Stand-in for the host platform: annotates the DOM elements of a file (e.g. with gutter marks).
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.DomElement;

public interface DomElementsAnnotator {
  void annotate(DomElement element, DomElementAnnotationHolder annotationHolder);
}
