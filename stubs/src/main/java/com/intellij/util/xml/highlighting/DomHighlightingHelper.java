// Stand-in for the host platform: the standard checks of DOM elements: required children present and not empty, values that
// their converter can't convert (unresolved classes, names, enum values...).
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.*;
import com.intellij.util.xml.impl.ConvertContextImpl;
import com.intellij.util.xml.impl.DomConverters;
import com.intellij.util.xml.impl.DomGenericInfoImpl;
import com.intellij.util.xml.impl.DomInvocationHandler;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class made with new here; in the platform DomHighlightingHelper is abstract.
 */
public class DomHighlightingHelper {
  /** Required subtags and attributes that are missing, and required values that are empty. */
  @NotNull
  public List<DomElementProblemDescriptor> checkRequired(@NotNull DomElement element, @NotNull DomElementAnnotationHolder holder) {
    List<DomElementProblemDescriptor> result = new ArrayList<>();
    if (element.getXmlElement() == null) return result;
    DomInvocationHandler handler = DomInvocationHandler.getHandler(element);
    if (handler == null) return result;
    for (DomGenericInfoImpl.ChildDescriptionImpl d : DomGenericInfoImpl.get(handler.getType()).getChildrenDescriptions()) {
      Required required = d.getter.getAnnotation(Required.class);
      // Required collections are skipped, so one with no elements gets no problem here; the
      // platform helper reports it as a child tag that should be defined.
      if (required == null || !required.value() || d.kind == DomGenericInfoImpl.Kind.COLLECTION) continue;
      DomElement child = d.getValue(element);
      if (child.getXmlElement() == null) {
        String what = d.kind == DomGenericInfoImpl.Kind.ATTRIBUTE ? "'" + d.getXmlElementName() + "' attribute" : "'" + d.getXmlElementName() + "' child tag";
        result.add(holder.createProblem(element, what + " should be defined"));
      }
      else if (required.nonEmpty() && child instanceof GenericDomValue) {
        String value = ((GenericDomValue<?>)child).getStringValue();
        if (value == null || value.trim().isEmpty()) result.add(holder.createProblem(child, "Value must not be empty"));
      }
    }
    return result;
  }

  /** A value whose text its converter can't convert. */
  @NotNull
  public List<DomElementProblemDescriptor> checkResolveProblems(@NotNull GenericDomValue<?> element, @NotNull DomElementAnnotationHolder holder) {
    List<DomElementProblemDescriptor> result = new ArrayList<>();
    String text = element.getStringValue();
    if (text == null || text.trim().isEmpty()) return result;
    Converter<?> converter = element.getConverter();
    if (!DomConverters.isChecking(converter)) return result;
    if (element.getValue() == null) {
      DomInvocationHandler handler = DomInvocationHandler.getHandler(element);
      String message = handler == null ? "Cannot resolve '" + text + "'" : converter.getErrorMessage(text, new ConvertContextImpl(handler));
      if (message != null) result.add(holder.createProblem(element, message));
    }
    return result;
  }

  public boolean isIdentifier(String s) {
    if (s == null || s.isEmpty() || !Character.isJavaIdentifierStart(s.charAt(0))) return false;
    for (int i = 1; i < s.length(); i++) {
      if (!Character.isJavaIdentifierPart(s.charAt(i))) return false;
    }
    return true;
  }
}
