// Stand-in for the host platform: the PSI modification counters. Changes are counted for all languages together,
// so a language-filtered tracker is the general one.
package com.intellij.psi.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;

public class PsiModificationTrackerImpl implements PsiModificationTracker {
  private static final PsiModificationTrackerImpl INSTANCE = new PsiModificationTrackerImpl();

  @NotNull
  public static PsiModificationTrackerImpl getInstance() {
    return INSTANCE;
  }

  @Override
  public long getModificationCount() {
    return MODIFICATION_COUNT.getModificationCount();
  }

  /**
   * No listeners hear of it here, unlike IntelliJ.
   */
  public void incCounter() {
    MODIFICATION_COUNT.incModificationCount();
    OUT_OF_CODE_BLOCK_MODIFICATION_COUNT.incModificationCount();
  }

  @NotNull
  public ModificationTracker forLanguages(@NotNull Condition<? super Language> condition) {
    return this;
  }
}
