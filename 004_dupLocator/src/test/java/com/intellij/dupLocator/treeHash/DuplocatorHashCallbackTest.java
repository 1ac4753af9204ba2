/*
 * Exercises DuplocatorHashCallback with fragments built over detached leaves, whose offsets come
 * from their place under a common parent. The tests cover grouping by hash, the lower bound,
 * removal of nested and repeated fragments, and the ranking of patterns.
 */
package com.intellij.dupLocator.treeHash;

import com.intellij.dupLocator.DupInfo;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DuplocatorHashCallbackTest {
  private static final IElementType TEXT = new IElementType("TEXT", null);

  /**
   * Leaves "aaa", "bbb", "aaa", "ccc" under one parent, so they have offsets 0, 3, 6, 9.
   */
  private static List<PsiElement> leaves(String... texts) {
    CompositeElement root = new CompositeElement(new IElementType("ROOT", null));
    List<PsiElement> result = new ArrayList<>();
    for (String text : texts) {
      LeafPsiElement leaf = new LeafPsiElement(TEXT, text);
      root.rawAddChildren(leaf);
      result.add(leaf);
    }
    return result;
  }

  private static PsiFragment fragment(PsiElement... elements) {
    // An anonymous subclass whose equality check always answers true; the callback's grouping and
    // filtering use only hashes, files and offsets.
    return new PsiFragment(elements) {
      @Override
      public boolean isEqual(PsiElement[] other, int discardCost) {
        return true;
      }
    };
  }

  @Test
  public void equalHashesMakeAPattern() {
    List<PsiElement> l = leaves("aaa", "bbb", "aaa", "ccc");
    DuplocatorHashCallback callback = new DuplocatorHashCallback(-1, -1);
    callback.add(1, 3, fragment(l.get(0)));
    callback.add(1, 3, fragment(l.get(2)));
    // Hash 2 has a single fragment, so only hash 1 becomes a pattern, with its occurrences in
    // insertion order at offsets 0 and 6.
    callback.add(2, 3, fragment(l.get(1)));
    DupInfo info = callback.getInfo();
    assertEquals(1, info.getPatterns());
    assertEquals(2, info.getPatternDensity(0));
    assertEquals(3, info.getPatternCost(0));
    assertEquals(0, info.getFragmentOccurences(0)[0].getStartOffset());
    assertEquals(6, info.getFragmentOccurences(0)[1].getStartOffset());
  }

  @Test
  public void fragmentsBelowTheLowerBoundAreDropped() {
    List<PsiElement> l = leaves("aaa", "aaa");
    // Both fragments cost 3, below the bound of 5, so nothing is kept.
    DuplocatorHashCallback callback = new DuplocatorHashCallback(5, -1);
    callback.add(1, 3, fragment(l.get(0)));
    callback.add(1, 3, fragment(l.get(1)));
    assertEquals(0, callback.getInfo().getPatterns());
  }

  @Test
  public void nestedAndRepeatedFragmentsCountOnce() {
    List<PsiElement> l = leaves("aaa", "aaa", "aaa");
    DuplocatorHashCallback callback = new DuplocatorHashCallback(-1, -1);
    // The first fragment spans [0,6); [3,6) lies strictly inside it and is dropped as nested, and
    // the repeat of [0,6) is never stored.
    callback.add(1, 3, fragment(l.get(0), l.get(1)));
    callback.add(1, 3, fragment(l.get(1)));
    callback.add(1, 3, fragment(l.get(0), l.get(1)));
    assertEquals("the only occurrence left after dropping nested and repeated ones is no pattern", 0, callback.getInfo().getPatterns());
    // [6,9) is not inside [0,6), which gives two occurrences.
    callback.add(1, 3, fragment(l.get(2)));
    assertEquals(2, callback.getInfo().getPatternDensity(0));
  }

  @Test
  public void patternsAreOrderedByTotalCost() {
    List<PsiElement> l = leaves("a", "a", "b", "b", "b");
    DuplocatorHashCallback callback = new DuplocatorHashCallback(-1, -1);
    callback.add(1, 10, fragment(l.get(0)));
    callback.add(1, 10, fragment(l.get(1)));
    callback.add(2, 5, fragment(l.get(2)));
    callback.add(2, 5, fragment(l.get(3)));
    callback.add(2, 5, fragment(l.get(4)));
    DupInfo info = callback.getInfo();
    // Hash 1 totals 10 × 2 = 20 and hash 2 totals 5 × 3 = 15, so hash 1 ranks first, and hash 2's
    // title reads density 3, cost 5.
    assertEquals(2, info.getPatterns());
    assertEquals(1, info.getHash(0));
    assertEquals("3 duplicates, cost 5", info.getTitle(1));
  }
}
