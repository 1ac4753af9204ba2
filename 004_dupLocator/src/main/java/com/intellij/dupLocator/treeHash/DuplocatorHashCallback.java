/*
 * Collects reported fragments into one list per hash and remembers the highest cost seen for each
 * hash. It drops null fragments, fragments cheaper than the bound and exact repeats. getInfo then
 * keeps the hashes with at least two non-nested fragments and sorts them by cost times that count,
 * largest first. The returned Info reads the callback's maps on every call, so its occurrences
 * reflect the fragments held at that moment, while its list of patterns is fixed when getInfo
 * runs.
 */
package com.intellij.dupLocator.treeHash;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.psi.PsiFile;
import com.intellij.usageView.UsageInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Groups the fragments the visitors report by hash. A group with two or more fragments, none of them inside another
 * of the group, is a pattern. A negative bound means no bound.
 */
public class DuplocatorHashCallback implements FragmentsCollector {
  private final int myLowerBound;
  private final int myDiscardCost;
  private final Map<Integer, List<PsiFragment>> myFragments = new LinkedHashMap<>();
  private final Map<Integer, Integer> myCosts = new LinkedHashMap<>();

  /**
   * @param lowerBound  fragments cheaper than this are not kept (negative: keep all)
   * @param discardCost parts cheaper than this count as equal when fragments are compared (negative: none)
   */
  public DuplocatorHashCallback(int lowerBound, int discardCost) {
    myLowerBound = lowerBound;
    myDiscardCost = discardCost;
  }

  public int getDiscardCost() {
    return myDiscardCost;
  }

  @Override
  public void add(int hash, int cost, @Nullable PsiFragment fragment) {
    // && binds tighter than ||, so the bound applies only when it is non-negative: with a bound of
    // 5 a cost of 3 is dropped, and with -1 nothing is.
    if (fragment == null || myLowerBound >= 0 && cost < myLowerBound) return;
    List<PsiFragment> fragments = myFragments.computeIfAbsent(hash, k -> new ArrayList<>());
    for (PsiFragment existing : fragments) {
      // A repeat means the same file object with the same start and end; a different range with
      // the same hash is kept.
      if (existing.getFile() == fragment.getFile() && existing.getStartOffset() == fragment.getStartOffset() &&
          existing.getEndOffset() == fragment.getEndOffset()) {
        return;
      }
    }
    fragments.add(fragment);
    // Keeps the largest cost reported for the hash, which becomes the pattern's cost.
    myCosts.merge(hash, cost, Math::max);
  }

  @NotNull
  public DupInfo getInfo() {
    List<Integer> hashes = new ArrayList<>();
    for (Map.Entry<Integer, List<PsiFragment>> entry : myFragments.entrySet()) {
      if (withoutNested(entry.getValue()).size() >= 2) hashes.add(entry.getKey());
    }
    // Ranks patterns by total duplicated code: cost 10 with 2 occurrences (20) comes before cost 5
    // with 3 occurrences (15).
    hashes.sort(Comparator.comparingInt((Integer h) -> myCosts.get(h) * withoutNested(myFragments.get(h)).size()).reversed());
    return new Info(hashes);
  }

  /**
   * The fragments that do not lie inside another fragment of the same file.
   */
  @NotNull
  private static List<PsiFragment> withoutNested(@NotNull List<PsiFragment> fragments) {
    List<PsiFragment> result = new ArrayList<>();
    for (PsiFragment fragment : fragments) {
      boolean nested = false;
      for (PsiFragment other : fragments) {
        // Only strict containment counts: a range equal to the fragment's own is not nesting, and
        // fragments in other files never nest.
        if (other != fragment && other.getFile() == fragment.getFile() && other.getTextRange().contains(fragment.getTextRange()) &&
            !other.getTextRange().equals(fragment.getTextRange())) {
          nested = true;
          break;
        }
      }
      if (!nested) result.add(fragment);
    }
    return result;
  }

  private final class Info implements DupInfo {
    private final List<Integer> myHashes;

    Info(@NotNull List<Integer> hashes) {
      myHashes = hashes;
    }

    @Override
    public int getPatterns() {
      return myHashes.size();
    }

    @Override
    public int getPatternCost(int pattern) {
      return myCosts.get(myHashes.get(pattern));
    }

    @Override
    public int getPatternDensity(int pattern) {
      return getFragmentOccurences(pattern).length;
    }

    @NotNull
    @Override
    public PsiFragment[] getFragmentOccurences(int pattern) {
      // Nested fragments are filtered again on each call, so a pattern's density and file count
      // match these occurrences.
      return withoutNested(myFragments.get(myHashes.get(pattern))).toArray(new PsiFragment[0]);
    }

    @NotNull
    @Override
    public UsageInfo[] getUsageInfos(int pattern) {
      List<UsageInfo> result = new ArrayList<>();
      for (PsiFragment fragment : getFragmentOccurences(pattern)) {
        UsageInfo usage = fragment.getUsageInfo();
        if (usage != null) result.add(usage);
      }
      return result.toArray(new UsageInfo[0]);
    }

    @Override
    public int getFileCount(int pattern) {
      Set<PsiFile> files = new HashSet<>();
      for (PsiFragment fragment : getFragmentOccurences(pattern)) files.add(fragment.getFile());
      return files.size();
    }

    @NotNull
    @Override
    public String getTitle(int pattern) {
      return DupLocatorBundle.message("duplication.group.title", getPatternDensity(pattern), getPatternCost(pattern));
    }

    @Override
    public int getHash(int pattern) {
      return myHashes.get(pattern);
    }
  }
}
