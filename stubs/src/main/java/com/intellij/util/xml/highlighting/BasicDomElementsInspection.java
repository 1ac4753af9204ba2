// Stand-in for the host platform: a DOM inspection that checks every element of the file that exists in XML with
// checkDomElement (by default: required children, and values that can't be converted).
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.*;
import org.jetbrains.annotations.NotNull;

public abstract class BasicDomElementsInspection<T extends DomElement> extends DomElementsInspection<T> {
  @SafeVarargs
  protected BasicDomElementsInspection(@NotNull Class<? extends T> domClass, Class<? extends T>... additionalClasses) {
    super(domClass, additionalClasses);
  }

  protected boolean shouldCheckResolveProblems(GenericDomValue value) {
    return true;
  }

  protected void checkDomElement(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    int size = holder.getSize();
    if (element instanceof GenericDomValue && shouldCheckResolveProblems((GenericDomValue)element)) {
      helper.checkResolveProblems((GenericDomValue<?>)element, holder);
    }
    // This stub does only these two checks; the platform also runs annotators and duplicate-name
    // checks here.
    if (size == holder.getSize()) helper.checkRequired(element, holder);
  }

  @Override
  public void checkFileElement(DomFileElement<T> fileElement, DomElementAnnotationHolder holder) {
    DomHighlightingHelper helper = new DomHighlightingHelper();
    visit(fileElement.getRootElement(), holder, helper);
  }

  private void visit(DomElement element, DomElementAnnotationHolder holder, DomHighlightingHelper helper) {
    checkDomElement(element, holder, helper);
    element.acceptChildren(new DomElementVisitor() {
      @Override
      public void visitDomElement(DomElement child) {
        visit(child, holder, helper);
      }
    });
  }
}
