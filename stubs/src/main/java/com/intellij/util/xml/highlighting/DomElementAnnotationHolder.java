// Stand-in for the host platform: collects the problems (and gutter marks) found on the DOM elements of one file.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface DomElementAnnotationHolder extends Iterable<DomElementProblemDescriptor> {
  @NotNull
  DomElementProblemDescriptor createProblem(@NotNull DomElement domElement, String message, LocalQuickFix... fixes);

  @NotNull
  DomElementProblemDescriptor createProblem(@NotNull DomElement domElement, HighlightSeverity highlightType, String message,
                                            LocalQuickFix... fixes);

  /** An annotation (e.g. one carrying a gutter mark) on the element's XML. */
  @NotNull
  Annotation createAnnotation(@NotNull DomElement element, HighlightSeverity severity, String message);

  @NotNull
  List<Annotation> getAnnotations();

  int getSize();
}
