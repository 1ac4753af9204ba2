// Stand-in for the host platform: finds the manipulator of an element. Manipulators are registered under the
// "com.intellij.lang.elementManipulator" point (forClass=, implementationClass=).
package com.intellij.psi;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ElementManipulators {
  private ElementManipulators() {
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(@NotNull T element) {
    // Unlike the platform, which looks up the manipulator registered for the element's class, this
    // stub takes the first registered manipulator whose getRangeInElement accepts the element
    // without a ClassCastException. A manipulator whose range code never casts the element is
    // picked for any element.
    for (Object o : new ExtensionPointName<Object>("com.intellij.lang.elementManipulator").getExtensions()) {
      if (o instanceof ElementManipulator) {
        try {
          ElementManipulator<T> manipulator = (ElementManipulator<T>)o;
          manipulator.getRangeInElement(element);
          return manipulator;
        }
        catch (ClassCastException ignored) {
        }
      }
    }
    return null;
  }

  /** The value text of the element: its text within the manipulator's range. */
  @NotNull
  public static <T extends PsiElement> String getValueText(@NotNull T element) {
    TextRange range = getValueTextRange(element);
    String text = element.getText();
    return text == null ? "" : range.substring(text);
  }

  @NotNull
  public static <T extends PsiElement> TextRange getValueTextRange(@NotNull T element) {
    ElementManipulator<T> manipulator = getManipulator(element);
    return manipulator != null ? manipulator.getRangeInElement(element) : TextRange.from(0, element.getTextLength());
  }

  public static <T extends PsiElement> T handleContentChange(@NotNull T element, String text) {
    ElementManipulator<T> manipulator = getManipulator(element);
    if (manipulator == null) throw new IncorrectOperationException("No manipulator for " + element);
    return manipulator.handleContentChange(element, text);
  }
}
