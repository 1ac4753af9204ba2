// Stand-in for the host platform: formatting postponed during PSI changes. The nodes a change adds are remembered; the
// postponed formatting lays out the white space at and in them with the file's language's formatter (the launcher's
// plain formatting engine).
package com.intellij.psi.impl.source;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostprocessReformattingAspect {
  private static final PostprocessReformattingAspect INSTANCE = new PostprocessReformattingAspect();
  private final List<ASTNode> myGenerated = new ArrayList<>();

  @NotNull
  public static PostprocessReformattingAspect getInstance(@NotNull Project project) {
    // One shared instance whatever the project; the platform keeps one per project.
    return INSTANCE;
  }

  /** Runs the computation with no formatting postponed for what it adds. */
  public <T> T disablePostprocessFormattingInside(@NotNull com.intellij.openapi.util.Computable<T> computable) {
    myDisabledCounter++;
    try {
      return computable.compute();
    }
    finally {
      myDisabledCounter--;
    }
  }

  private int myDisabledCounter;

  /** A node a PSI change added: the white space at it is laid out by the postponed formatting. */
  public void generated(@NotNull ASTNode node) {
    if (!isDisabled()) myGenerated.add(node);
  }

  public void doPostponedFormatting() {
    Map<PsiFile, List<TextRange>> ranges = new LinkedHashMap<>();
    for (ASTNode node : myGenerated) {
      PsiElement psi = node.getPsi();
      PsiFile file = psi != null && psi.isValid() ? psi.getContainingFile() : null;
      if (file != null) ranges.computeIfAbsent(file, f -> new ArrayList<>()).add(node.getTextRange());
    }
    myGenerated.clear();
    disablePostprocessFormattingInside(() -> ranges.forEach(PostprocessReformattingAspect::format));
  }

  /** The formatter's white space where it touches the ranges, last first so that the earlier offsets stay. */
  private static void format(PsiFile file, List<TextRange> ranges) {
    Map<Integer, String[]> edits = com.intellij.idea.Format.layout(file);
    if (edits == null) return;
    List<Map.Entry<Integer, String[]>> list = new ArrayList<>(edits.entrySet());
    int limit = Integer.MAX_VALUE;
    for (int i = list.size() - 1; i >= 0; i--) {
      int start = list.get(i).getKey(), end = Integer.parseInt(list.get(i).getValue()[0]);
      if (end > limit || ranges.stream().noneMatch(r -> start <= r.getEndOffset() && r.getStartOffset() <= end)) continue;
      replaceWhiteSpace(file, start, end, list.get(i).getValue()[1]);
      limit = start;
    }
  }

  /** Puts the text in place of [start, end) of the file, which is white space or empty. */
  private static void replaceWhiteSpace(PsiFile file, int start, int end, String text) {
    if (file.getText().substring(start, end).equals(text)) return;
    PsiElement leaf = file.findElementAt(start < end ? start : Math.max(start - 1, 0));
    TextRange range = leaf == null ? null : leaf.getTextRange();
    if (leaf instanceof PsiWhiteSpace && range.getStartOffset() <= start && end <= range.getEndOffset()) {
      String old = leaf.getText();
      ((LeafElement)leaf.getNode()).rawReplaceWithText(old.substring(0, start - range.getStartOffset()) + text +
                                                         old.substring(end - range.getStartOffset()));
    }
    else if (start == end && (leaf = file.findElementAt(start)) != null && leaf.getNode().getTreeParent() != null) {
      leaf.getNode().getTreeParent().addChild(new PsiWhiteSpaceImpl(text), leaf.getNode());
    }
  }

  /** Whether postponed formatting is turned off (inside disablePostprocessFormattingInside). */
  public boolean isDisabled() {
    return myDisabledCounter > 0;
  }

  public void disablePostprocessFormattingInside(@NotNull Runnable runnable) {
    myDisabledCounter++;
    try {
      runnable.run();
    }
    finally {
      myDisabledCounter--;
    }
  }
}
