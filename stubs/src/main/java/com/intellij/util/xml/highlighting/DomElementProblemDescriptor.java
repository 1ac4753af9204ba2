// Stand-in for the host platform: a problem found on a DOM element.
package com.intellij.util.xml.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

/**
 * A plain class here; in the platform DomElementProblemDescriptor is an interface.
 */
public class DomElementProblemDescriptor {
  private final DomElement myElement;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private final LocalQuickFix[] myFixes;

  public DomElementProblemDescriptor(@NotNull DomElement element, @NotNull HighlightSeverity severity, @NotNull String message,
                                     LocalQuickFix... fixes) {
    myElement = element;
    mySeverity = severity;
    myMessage = message;
    myFixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
  }

  @NotNull
  public DomElement getDomElement() {
    return myElement;
  }

  @NotNull
  public HighlightSeverity getHighlightSeverity() {
    return mySeverity;
  }

  @NotNull
  public String getDescriptionTemplate() {
    return myMessage;
  }

  @NotNull
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }

  @Override
  public String toString() {
    return mySeverity + ": " + myMessage + " (" + myElement + ")";
  }
}
