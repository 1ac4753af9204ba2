/*
 * Finds groups of CSS blocks that share at least a lower-bound number of identical declarations,
 * and reports them to a fragments collector. visitNode walks each block of a stylesheet or XML
 * file and hashes every declaration into a shared hash-to-declarations cache. It then folds the
 * block's hash set into a map of candidate groups, keyed by the hash sets they share.
 * hashingFinished must run afterwards: it maps each group of two or more blocks back to
 * declarations and hands them to addPattern.
 */
package com.intellij.dupLocator;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.dupLocator.util.PsiFragment;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.usageView.UsageInfo;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;
import gnu.trove.TIntObjectHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssDuplocateVisitor implements DuplocateVisitor{
  /**
   * Keyed by the set of declaration hashes a group shares; each value holds the blocks found to
   * contain all of them.
   */
  private final Map<TIntHashSet, MyDuplicateData> duplicatesMap = new HashMap<TIntHashSet, CssDuplocateVisitor.MyDuplicateData>();
  private final FragmentsCollector myCollector;
  /**
   * Every declaration seen so far, grouped by its hash; hashingFinished uses it to map a group's
   * hashes back to PSI elements.
   */
  private final TIntObjectHashMap<List<CssDeclaration>> cache = new TIntObjectHashMap<List<CssDeclaration>>();
  private final int myLowerBound;

  private static class MyDuplicateData {
    Set<CssBlock> myBlocks;
    TIntHashSet myDeclarationHashes;

    boolean isTrivial() {
      return myBlocks.size() == 1;
    }

    MyDuplicateData() {
    }

    MyDuplicateData(CssBlock ruleset, TIntHashSet declarationHashes) {
      myBlocks = new HashSet<CssBlock>();
      myBlocks.add(ruleset);
      myDeclarationHashes = declarationHashes;
    }
  }

  public CssDuplocateVisitor(FragmentsCollector collector, int lowerBound) {
    myCollector = collector;
    myLowerBound = lowerBound;
  }

  private static int cache(TIntObjectHashMap<List<CssDeclaration>> cache, @NotNull CssDeclaration element) {
    final int hash = CssPsiUtil.hashCodeForElement(element);

    if (cache == null) {
      cache = new TIntObjectHashMap<List<CssDeclaration>>();
    }

    List<CssDeclaration> elements = cache.get(hash);
    if (elements == null) {
      elements = new ArrayList<CssDeclaration>();
      cache.put(hash, elements);
    }
    elements.add(element);

    return hash;
  }

  private static TIntHashSet intersect(final TIntHashSet s1, final TIntHashSet s2) {
    final TIntHashSet result = new TIntHashSet();
    final TIntIterator it = s1.iterator();
    while (it.hasNext()) {
      final int n = it.next();
      if (s2.contains(n)) {
        result.add(n);
      }
    }
    return result;
  }

  /**
   * Keeps only the group with the most blocks for each shared hash set; a group with the same
   * number of blocks does not replace the one already stored.
   */
  private static void addDuplicate(final Map<TIntHashSet, MyDuplicateData> duplicatesMap, final MyDuplicateData duplicateData) {
    final MyDuplicateData concurrent = duplicatesMap.get(duplicateData.myDeclarationHashes);
    if (concurrent == null || concurrent.myBlocks.size() < duplicateData.myBlocks.size()) {
      duplicatesMap.put(duplicateData.myDeclarationHashes, duplicateData);
    }
  }

  /**
   * Intersects the block's hashes with every known group, and records each intersection of at
   * least myLowerBound hashes as that group plus this block. With bound 5, B1={a,b,c,d,e,f} is
   * stored alone. B2={a,b,c,d,e,g} adds itself and {a..e}->{B1,B2}. B3={a..e} lies fully inside
   * all three entries, so it gets no entry of its own, and {a..e}->{B1,B2,B3} replaces the
   * two-block group.
   */
  private void addNewDuplicates(final CssBlock block, final TIntHashSet declarationHashes, final Map<TIntHashSet, MyDuplicateData> duplicatesMap) {
    boolean addTrivialDuplicate = true;
    List<MyDuplicateData> newDuplicateDatas = new ArrayList<MyDuplicateData>();

    for (MyDuplicateData duplicateData : duplicatesMap.values()) {
      final TIntHashSet candidateDeclHashes = intersect(declarationHashes, duplicateData.myDeclarationHashes);
      final int n = candidateDeclHashes.size();
      if (n >= myLowerBound) {
        // The block's whole hash set already lies inside an existing group, so a separate
        // single-block entry would add nothing.
        if (n == declarationHashes.size()) {
          addTrivialDuplicate = false;
        }

        MyDuplicateData newDuplicateData = new MyDuplicateData();
        newDuplicateData.myDeclarationHashes = candidateDeclHashes;
        newDuplicateData.myBlocks = new HashSet<CssBlock>(duplicateData.myBlocks);
        newDuplicateData.myBlocks.add(block);
        newDuplicateDatas.add(newDuplicateData);
      }
    }

    if (addTrivialDuplicate) {
      addDuplicate(duplicatesMap, new MyDuplicateData(block, declarationHashes));
    }
    // New groups are stored only after the loop, because putting them into duplicatesMap while
    // iterating its values would modify the map under its iterator.
    for (MyDuplicateData newDuplicateData : newDuplicateDatas) {
      addDuplicate(duplicatesMap, newDuplicateData);
    }
  }

  /**
   * Builds one fragment per block and reports all of them under the same hash, so the collector
   * treats them as copies of each other.
   */
  private void addPattern(final Collection<List<CssDeclaration>> pattern, final int hash) {
    final List<PsiFragment> fragmentList = new ArrayList<PsiFragment>();
    for (List<CssDeclaration> block : pattern) {
      Collections.sort(block, (d1, d2) -> {
        final int o1 = d1.getTextOffset();
        final int o2 = d2.getTextOffset();
        if (o1 > o2) return 1;
        if (o1 == o2) return 0;
        return -1;
      });
      final PsiFragment fragment =
        new PsiFragment(block) {
          // Equality was already settled by matching hash sets, so every comparison the collector
          // asks for succeeds.
          public boolean isEqual(PsiElement[] elements, int discardCost) {
            return true;
          }

          // Points the usage at the enclosing ruleset when there is one, and otherwise at the
          // block that contains all the fragment's declarations.
          public UsageInfo getUsageInfo() {
            PsiElement commonParent = PsiTreeUtil.findCommonParent(getElements());

            commonParent = PsiTreeUtil.getParentOfType(commonParent, CssBlock.class, false);

            final CssRuleset blockRuleset = PsiTreeUtil.getParentOfType(commonParent, CssRuleset.class, false);

            if (blockRuleset != null) {
              commonParent = blockRuleset;
            }

            return commonParent != null ? new UsageInfo(commonParent):null;
          }
        };
      fragmentList.add(fragment);
    }

    Collections.sort(fragmentList, (f1, f2) -> {
      final int o1 = f1.getStartOffset();
      final int o2 = f2.getStartOffset();
      if (o1 < o2) {
        return -1;
      }
      else if (o1 > o2) {
        return 1;
      }
      return 0;
    });
    final PsiFragment[] fragments = fragmentList.toArray(new PsiFragment[fragmentList.size()]);
    final PsiFragment first = fragments[0];

    // The cost is the declaration count of the earliest fragment, and all fragments of the group
    // share it.
    int cost = first.getElements().length;

    for(PsiFragment fragment:fragments) {
      myCollector.add(hash, cost, fragment);
    }
  }

  /**
   * Whatever node is passed, the whole containing file is walked; XML files are included so CSS
   * blocks inside them are found too.
   */
  public void visitNode(@NotNull PsiElement node) {
    final PsiFile file = node.getContainingFile();

    if (file instanceof StylesheetFile || file instanceof XmlFile) {
      file.accept(new CssElementVisitor() {
        public void visitCssBlock(final CssBlock block) {
          final CssDeclaration[] declarations = block.getDeclarations();
          // A block with fewer declarations than the bound can never share that many. Identical
          // declarations in one block collapse to a single hash, so blockHashes may end up smaller
          // than the array.
          if (declarations.length >= myLowerBound) {
            final TIntHashSet blockHashes = new TIntHashSet();
            for (CssDeclaration declaration : declarations) {
              final int declarationHash = cache(cache, declaration);

              blockHashes.add(declarationHash);
            }
            addNewDuplicates(block, blockHashes, duplicatesMap);
          }
        }

        public void visitElement(PsiElement element) {
          element.acceptChildren(this);
        }
      });
    }
  }

  public void hashingFinished() {
    ApplicationManager.getApplication().runReadAction(() -> {
      for (MyDuplicateData duplicateData : duplicatesMap.values()) {
        if (duplicateData.isTrivial()) continue;
        final Map<CssBlock, List<CssDeclaration>> rulesets2declarations = new HashMap<CssBlock, List<CssDeclaration>>();

        TIntIterator it = duplicateData.myDeclarationHashes.iterator();
        while (it.hasNext()) {
          int hash = it.next();
          // A hash may also belong to declarations in blocks outside this group, so only those
          // whose enclosing block is a member are kept, grouped per block.
          for (CssDeclaration declaration : cache.get(hash)) {
            final CssBlock ruleset = PsiTreeUtil.getParentOfType(declaration, CssBlock.class);
            assert ruleset != null;
            if (duplicateData.myBlocks.contains(ruleset)) {
              List<CssDeclaration> declarations = rulesets2declarations.get(ruleset);
              if (declarations == null) {
                declarations = new ArrayList<CssDeclaration>();
                rulesets2declarations.put(ruleset, declarations);
              }
              declarations.add(declaration);
            }
          }
        }

        // The hash code of the shared hash set serves as the collector key, so every block of the
        // group lands under one key.
        addPattern(rulesets2declarations.values(), duplicateData.myDeclarationHashes.hashCode());
      }
    });
  }
}
