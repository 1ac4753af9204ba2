package com.jetbrains.quirksmode;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * One browser quirk: the pattern of the elements it affects, the browsers it affects and how it is reported.
 */
public interface ProblemDetector {
  /**
   * Short id of the quirk, shown in the report link.
   */
  String getId();

  /**
   * Selects the elements this quirk applies to; createDescriptors only gets elements it accepted.
   */
  ElementPattern getPattern();

  /**
   * True when the quirk affects one of the given browsers.
   */
  boolean isActive(@NotNull BrowserSet browserSet);

  /**
   * Reports the quirk on an element its pattern accepted, with the messages of the given browsers.
   */
  void createDescriptors(@NotNull PsiElement element, @NotNull ProblemsHolder holder, @NotNull BrowserSet browserSet, boolean isOnTheFly);
}
