/*
 * Decides whether an SQL construct needs closing text and what that text is. A chain of element
 * types must match a trigger element and its successive parents, and the ancestor at the tail
 * level is the expression root. Tail checks inspect the root's trailing children: if any check
 * matches, nothing is inserted; otherwise the prepend and append strings are used. DelimiterAware
 * also appends the statement delimiter.
 */
package com.intellij.sql.editor;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstitutionDescriptorImpl implements SqlCloseBlockProcessorImpl.SubstitutionDescriptor {
  /**
   * Entry 0 is the type expected of the trigger element, and each later entry is the type expected
   * of the next parent up.
   */
  private final IElementType[] myHier;
  protected final String myPrepend;
  protected final String myAppend;
  private final int myTailLevel;
  private final TailCheck[] myTailChecks;

  public static class DelimiterAware extends SubstitutionDescriptorImpl {
    public DelimiterAware(IElementType[] hier, String prepend, String append, int level, TailCheck... tailChecks) {
      super(hier, prepend, append, level, tailChecks);
    }

    @NotNull
    @Override
    public Pair<String, String> getSubstitution(@NotNull List<PsiElement> path) {
      String delim = DbSqlUtil.getDelimiterAt(path.isEmpty() ? null : path.get(0).getContainingFile(), 
                                              path.isEmpty() ? 0 : path.get(0).getTextOffset());
      // When the delimiter needs spacing, the appended text becomes the append string, then a
      // space, then the delimiter.
      if (DbSqlUtil.delimiterNeedsSpacing(delim)) {
        delim = " " + delim;
      }
      return Pair.create(myPrepend, myAppend + delim);
    }
  }

  public SubstitutionDescriptorImpl(IElementType[] hier, String prepend, String append, int level, TailCheck... tailChecks) {
    myHier = hier;
    myPrepend = prepend;
    myAppend = append;
    myTailLevel = level;
    myTailChecks = tailChecks;
  }

  @Override
  public boolean isExprRoot(@NotNull List<PsiElement> path) {
    // The last path element and its parents must match myHier from myTailLevel onward. With three
    // types and tail level 1, the element must have the second type and its parent the third.
    PsiElement el = ContainerUtil.getLastItem(path);
    for (int i = myTailLevel; i < myHier.length; i++) {
      if (el == null || el.getNode() == null || el.getNode().getElementType() != myHier[i]) return false;
      el = el.getParent();
    }
    return true;
  }

  @Nullable
  @Override
  public PsiElement getExprRoot(@NotNull PsiElement trigger) {
    PsiElement el = trigger;
    PsiElement res = null;
    // Levels above the tail level must match as well, and any mismatch or missing parent gives
    // null.
    for (int i = 0; i < myHier.length; i++) {
      if (el == null || el.getNode() == null || el.getNode().getElementType() != myHier[i]) return null;
      if (i == myTailLevel) res = el;
      el = el.getParent();
    }
    return res;
  }

  // Matches the tail check against the last path element, walking children from the end backwards.
  private static boolean check(@NotNull List<PsiElement> path, @NotNull final TailCheck check) {
    class Visitor {
      int tailIdx = check.size() - 1;

      /**
       * Items are consumed from the last one backwards, and whitespace-only elements use no item.
       * An element at a depth other than the current item's depth is searched through its children
       * from last to first until no items remain.
       */
      boolean visit(PsiElement el, int depth) {
        if (StringUtil.isEmptyOrSpaces(el.getText())) return true;

        if (depth != check.depth(tailIdx)) {
          for (el = el.getLastChild(); el != null && tailIdx >= 0; el = el.getPrevSibling()) {
            if (!visit(el, depth + 1)) return false;
          }
          return true;
        }
        boolean opt;
        // An empty alternatives array matches any element. Each compared item is consumed: a
        // mandatory miss fails the check, while an optional miss tries the previous item against
        // the same element.
        do {
          IElementType[] expected = check.get(tailIdx);
          opt = check.isOpt(tailIdx);
          boolean matched = expected.length == 0 ||
                            el.getNode() != null && ArrayUtil.contains(el.getNode().getElementType(), expected);
          tailIdx--;
          if (matched) return true;
        }
        while (opt && tailIdx >= 0);
        return opt;
      }

      boolean getResult(PsiElement root) {
        // The root sits at depth 0 and items default to depth 1, so plain tails are compared with
        // the root's direct children. For items A, B and children X, A, B and whitespace, the
        // whitespace is skipped, B and then A match, and X is never reached.
        return visit(root, 0) && tailIdx < 0;
      }
    }
    return new Visitor().getResult(ContainerUtil.getLastItem(path));
  }

  @Override
  public boolean needsSubstitution(@NotNull List<PsiElement> path) {
    for (TailCheck myTailCheck : myTailChecks) {
      if (check(path, myTailCheck)) return false;
    }
    return true;
  }

  @NotNull
  @Override
  public Pair<String, String> getSubstitution(@NotNull List<PsiElement> path) {
    return Pair.create(myPrepend, myAppend);
  }

  public static class TailCheckBuilder {
    private List<IElementType[]> myTail = ContainerUtil.newArrayList();
    private List<Integer> myItemDepths = ContainerUtil.newArrayList();
    private List<Boolean> myMask = ContainerUtil.newArrayList();
    private int myWidth = 0;

    public TailCheckBuilder() {
    }

    public TailCheckBuilder add(int depth, boolean mand, IElementType... elementTypes) {
      myTail.add(elementTypes);
      myMask.add(mand);
      myItemDepths.add(depth);
      myWidth = Math.max(myWidth, elementTypes.length);
      return this;
    }
    
    public TailCheckBuilder add(boolean mand, IElementType... elementTypes) {
      return add(1, mand, elementTypes);
    }

    public TailCheckBuilder man(IElementType... elementTypes) {
      return add(true, elementTypes);
    }

    public TailCheckBuilder opt(IElementType... elementTypes) {
      return add(false, elementTypes);
    }

    public TailCheck build() {
      int[] depths = new int[myItemDepths.size()];
      boolean[] mask = new boolean[myMask.size()];
      for (int i = 0; i < depths.length; i++) {
        depths[i] = myItemDepths.get(i);
        mask[i] = myMask.get(i);
      }
      return TailCheck.from(myTail.toArray(new IElementType[myTail.size()][]), depths, mask);
    }
  }

  public static class TailCheck {
    private IElementType[][] myTail;
    private int[] myItemDepths;
    private boolean[] myMask;

    private TailCheck(@NotNull IElementType[][] tail) {
      myTail = tail;
    }

    /**
     * Each type becomes a one-alternative item, and with no mask or depths every item is mandatory
     * at depth 1.
     */
    public static TailCheck tail(@NotNull IElementType... tail) {
      IElementType[][] res = new IElementType[tail.length][];
      for (int i = 0; i < res.length; i++) {
        res[i] = new IElementType[] {tail[i]};
      }
      return new TailCheck(res);
    }

    private static TailCheck from(IElementType[][] tail, int[] depths, boolean[] mask) {
      TailCheck res = new TailCheck(tail);
      res.myMask = mask;
      res.myItemDepths = depths;
      return res;
    }

    /**
     * Replaces the mask on this instance; any index past the end of the mask counts as mandatory.
     */
    public TailCheck mask(@NotNull boolean... mand) {
      myMask = mand;
      return this;
    }

    public boolean isOpt(int i) {
      return myMask != null && myMask.length > i && !myMask[i];
    }

    public int depth(int i) {
      return myItemDepths != null && myItemDepths.length > i ? myItemDepths[i] : 1;
    }

    @NotNull
    public IElementType[] get(int i) {
      return myTail[i];
    }

    public int size() {
      return myTail.length;
    }

    public static TailCheckBuilder builder() {
      return new TailCheckBuilder();
    }
  }
}
