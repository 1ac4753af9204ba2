// Stand-in for the host platform: an inspection of the DOM model of XML files with root class T. It checks the file's DOM and
// reports each problem on the element's XML (an element without XML on its nearest parent that has some).
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class DomElementsInspection<T extends DomElement> extends XmlSuppressableInspectionTool {
  private final Class<? extends T> myDomClass;

  @SafeVarargs
  protected DomElementsInspection(@NotNull Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    // Additional classes are ignored here; the platform also inspects files whose root has one of
    // them.
    myDomClass = domClass;
  }

  public abstract void checkFileElement(DomFileElement<T> fileElement, DomElementAnnotationHolder holder);

  @NotNull
  public Class<? extends T> getDomClass() {
    return myDomClass;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public ProblemDescriptor[] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!(file instanceof XmlFile)) return null;
    DomFileElement<? extends T> fileElement = DomManager.getDomManager(file.getProject()).getFileElement((XmlFile)file, myDomClass);
    if (fileElement == null) return null;
    DomElementAnnotationHolderImpl holder = new DomElementAnnotationHolderImpl();
    checkFileElement((DomFileElement<T>)fileElement, holder);
    List<ProblemDescriptor> result = new ArrayList<>();
    for (DomElementProblemDescriptor problem : holder) {
      ProblemDescriptor descriptor = toProblemDescriptor(manager, problem, isOnTheFly);
      if (descriptor != null) result.add(descriptor);
    }
    return result.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  @Nullable
  static ProblemDescriptor toProblemDescriptor(InspectionManager manager, DomElementProblemDescriptor problem, boolean onTheFly) {
    PsiElement target = targetOf(problem.getDomElement());
    if (target == null) return null;
    ProblemHighlightType type = problem.getHighlightSeverity().compareTo(com.intellij.lang.annotation.HighlightSeverity.ERROR) >= 0
                                ? ProblemHighlightType.GENERIC_ERROR : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
    return manager.createProblemDescriptor(target, problem.getDescriptionTemplate(), onTheFly, problem.getFixes(), type);
  }

  /** The attribute value, the tag of the element, or its nearest parent's tag; the file of a file element. */
  @Nullable
  static PsiElement targetOf(DomElement element) {
    XmlElement xml = DomUtil.getValueOrParentXml(element);
    if (xml instanceof XmlAttribute && ((XmlAttribute)xml).getValueElement() != null) return ((XmlAttribute)xml).getValueElement();
    return xml instanceof XmlTag || xml instanceof XmlAttribute || xml instanceof XmlFile ? xml : null;
  }
}
