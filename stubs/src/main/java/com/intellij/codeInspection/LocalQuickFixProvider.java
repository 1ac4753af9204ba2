// Stand-in for the host platform: something (usually a reference) that offers quick fixes for its problem.
package com.intellij.codeInspection;

import org.jetbrains.annotations.Nullable;

public interface LocalQuickFixProvider {
  @Nullable
  LocalQuickFix[] getQuickFixes();
}
