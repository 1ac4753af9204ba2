package com.intellij.dupLocator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.dupLocator.resultUI.CodeFragmentType;
import com.intellij.dupLocator.resultUI.CodeNode;
import com.intellij.dupLocator.resultUI.DuplicatesView;
import com.intellij.dupLocator.resultUI.InvalidatedException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a language's duplicates are shown and fixed in the results.
 */
public interface DuplicatesPresentation {
  /**
   * Presentations register here; DuplicatesProfile.getPresentation picks the one whose profile is
   * that same object.
   */
  com.intellij.openapi.extensions.ExtensionPointName<DuplicatesPresentation> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.duplicates.presentation");

  /**
   * Compared by identity with the profile instance, not by name.
   */
  @NotNull
  DuplicatesProfile getProfile();

  /**
   * What the fragment of the node is, or null when its code is gone.
   */
  @Nullable
  CodeFragmentType getType(@NotNull CodeNode node) throws InvalidatedException;

  /**
   * True when the language can fix duplicates at all (then isFixAvailable is asked per node).
   */
  boolean isFixAbilityProvided();

  boolean isFixAvailable(@NotNull CodeNode node);

  /**
   * Called only for nodes where isFixAvailable said true.
   */
  void applyFix(@NotNull CodeNode node);

  @NotNull
  DuplicatesView createView(@NotNull Project project);

  @NotNull
  DuplocatorSettingsEditor createEditor(@NotNull DuplocatorState state);

  /**
   * A fix that replaces the duplicate at the element (and its other occurrences, found by the hashes) with a call of
   * an extracted method; null when the code cannot be extracted.
   */
  @Nullable
  LocalQuickFix createExtractMethodFix(@NotNull PsiElement targetElement, @Nullable TextRange rangeInElement, int hash, int hash2);
}
