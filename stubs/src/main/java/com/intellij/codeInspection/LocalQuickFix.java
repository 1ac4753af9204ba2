// Stand-in for the host platform: a fix of a problem found by a local inspection.
package com.intellij.codeInspection;

public interface LocalQuickFix extends QuickFix<ProblemDescriptor> {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];
}
