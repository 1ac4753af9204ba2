/*
 * Lets duplicate search cover stylesheets. It accepts CSS and every language derived from it, and
 * hands the fragments collector to a CssDuplocateVisitor built with the configured lower bound.
 */
package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;

import org.jetbrains.annotations.NotNull;

/**
 * Duplicate search in stylesheets: blocks that share at least CssDuplocateSettings.LOWER_BOUND declarations.
 */
public class CssDuplicatesProfile extends DuplicatesProfile {
  @NotNull
  @Override
  public DuplocateVisitor createVisitor(@NotNull FragmentsCollector collector) {
    CssDuplocateSettings settings = CssDuplocateSettings.getInstance();
    // When getInstance returns null, a newly constructed settings object supplies the lower bound,
    // so the visitor still gets its default value.
    return new CssDuplocateVisitor(collector, settings != null ? settings.LOWER_BOUND : new CssDuplocateSettings().LOWER_BOUND);
  }

  @Override
  public boolean isMyLanguage(@NotNull Language language) {
    return language.isKindOf(CSSLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "CSS";
  }
}
