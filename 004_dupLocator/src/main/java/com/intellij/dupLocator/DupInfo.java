package com.intellij.dupLocator;

import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

/**
 * The result of a duplicate search: patterns (groups of equal fragments), most costly first.
 */
public interface DupInfo {
  /**
   * Number of patterns.
   */
  int getPatterns();

  /**
   * Cost of one occurrence of the pattern.
   */
  int getPatternCost(int pattern);

  /**
   * Number of occurrences of the pattern.
   */
  int getPatternDensity(int pattern);

  /**
   * The occurrences of the pattern as fragments; getUsageInfos gives them as usages.
   */
  @NotNull
  PsiFragment[] getFragmentOccurences(int pattern);

  @NotNull
  UsageInfo[] getUsageInfos(int pattern);

  /**
   * Number of files the pattern's occurrences are in.
   */
  int getFileCount(int pattern);

  /**
   * Text shown for the pattern in the results.
   */
  @NotNull
  String getTitle(int pattern);

  int getHash(int pattern);
}
