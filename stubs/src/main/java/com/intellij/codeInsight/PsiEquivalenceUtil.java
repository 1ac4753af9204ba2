// Stand-in for the host platform: tells whether two PSI trees are the same code (whitespace and comments aside).
package com.intellij.codeInsight;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class PsiEquivalenceUtil {
  private PsiEquivalenceUtil() {
  }

  public static boolean areElementsEquivalent(@NotNull PsiElement element1, @NotNull PsiElement element2) {
    if (element1 == element2) return true;
    if (element1.getClass() != element2.getClass()) return false;
    List<PsiElement> children1 = significantChildren(element1);
    List<PsiElement> children2 = significantChildren(element2);
    if (children1.size() != children2.size()) return false;
    // Leaves match by text alone, while the platform's version also compares what references
    // resolve to, so equal names bound to different declarations differ there.
    if (children1.isEmpty()) return element1.textMatches(element2.getText());
    for (int i = 0; i < children1.size(); i++) {
      if (!areElementsEquivalent(children1.get(i), children2.get(i))) return false;
    }
    return true;
  }

  @NotNull
  private static List<PsiElement> significantChildren(@NotNull PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) result.add(child);
    }
    return result;
  }
}
