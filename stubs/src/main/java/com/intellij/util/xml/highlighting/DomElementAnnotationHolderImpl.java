// Stand-in for the host platform: the problems found on the DOM elements of one file.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.xml.XmlElement;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DomElementAnnotationHolderImpl implements DomElementAnnotationHolder {
  private final List<DomElementProblemDescriptor> myProblems = new ArrayList<>();
  private final List<Annotation> myAnnotations = new ArrayList<>();

  @NotNull
  @Override
  public DomElementProblemDescriptor createProblem(@NotNull DomElement domElement, String message, LocalQuickFix... fixes) {
    return createProblem(domElement, HighlightSeverity.ERROR, message, fixes);
  }

  @NotNull
  @Override
  public DomElementProblemDescriptor createProblem(@NotNull DomElement domElement, HighlightSeverity highlightType, String message,
                                                   LocalQuickFix... fixes) {
    DomElementProblemDescriptor problem = new DomElementProblemDescriptor(domElement, highlightType, message, fixes);
    myProblems.add(problem);
    return problem;
  }

  @NotNull
  @Override
  public Annotation createAnnotation(@NotNull DomElement element, HighlightSeverity severity, String message) {
    XmlElement xml = DomUtil.getValueOrParentXml(element);
    TextRange range = xml == null ? new TextRange(0, 0) : xml.getTextRange();
    Annotation annotation = new Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
    myAnnotations.add(annotation);
    return annotation;
  }

  @NotNull
  @Override
  public List<Annotation> getAnnotations() {
    return myAnnotations;
  }

  @Override
  public int getSize() {
    return myProblems.size();
  }

  @NotNull
  @Override
  public Iterator<DomElementProblemDescriptor> iterator() {
    return myProblems.iterator();
  }
}
