// Stand-in for the host platform: the names and default level of an inspection.
package com.intellij.codeInspection;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InspectionProfileEntry {
  @NotNull
  public String getDisplayName() {
    return getShortName();
  }

  @NotNull
  public String getGroupDisplayName() {
    return "";
  }

  @NotNull
  public String getShortName() {
    String name = getClass().getSimpleName();
    return name.endsWith("Inspection") ? name.substring(0, name.length() - "Inspection".length()) : name;
  }

  public boolean isEnabledByDefault() {
    return false;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @Nullable
  public String getStaticDescription() {
    return null;
  }

  /** Whether the inspection is switched off at the place (e.g. by a "noinspection" comment); by default never. */
  public boolean isSuppressedFor(@NotNull com.intellij.psi.PsiElement element) {
    // Always false here; the platform asks the language's suppressors.
    return false;
  }

  /** The fixes that suppress the inspection at the place. */
  @NotNull
  public SuppressQuickFix[] getBatchSuppressActions(@Nullable com.intellij.psi.PsiElement element) {
    return SuppressQuickFix.EMPTY_ARRAY;
  }
}
