/*
 * Renders and maintains a tree of text-decomposition nodes by walking it with visitors. buildText
 * writes the tree's text into a StringBuilder. Where a node carries a bad group, it writes the
 * group's text in place of the node's own text, and it records the resulting offsets on both nodes
 * and groups. extractBadRanges reads those group offsets back, so it depends on buildText having
 * run first. assignGroups numbers nodes in visit order, and collectMatchables sorts by those
 * numbers. purgeBadGroups, resetDisabledMatchables and nullizeMatch clear per-node state, and
 * traverse exposes the same children() structure for generic iteration.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TextDecompositionUtil {

  /**
   * Routes the generic visit to a typed overload by comparing the exact runtime class, so a
   * subclass of a listed node type matches none of the branches.
   */
  static abstract class SimpleNodeVisitor<R> implements TextDecompositionNodes.NodeVisitor<R> {

    public abstract R visit(@NotNull TextDecompositionNodes.AntiSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.ParameterSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.TextSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.CompositeSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.OptionalSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.ListSNode node);

    public abstract R visit(@NotNull TextDecompositionNodes.ListChoiceSNode node);

    @Override
    public R visit(@NotNull TextDecompositionNodes.SNode node) {
      if (node.getClass() == TextDecompositionNodes.ParameterSNode.class) {
        return visit((TextDecompositionNodes.ParameterSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.TextSNode.class) {
        return visit((TextDecompositionNodes.TextSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.CompositeSNode.class) {
        return visit((TextDecompositionNodes.CompositeSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.OptionalSNode.class) {
        return visit((TextDecompositionNodes.OptionalSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.AntiSNode.class) {
        return visit((TextDecompositionNodes.AntiSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.ListSNode.class) {
        return visit((TextDecompositionNodes.ListSNode)node);
      }
      else
      if (node.getClass() == TextDecompositionNodes.ListChoiceSNode.class) {
        return visit((TextDecompositionNodes.ListChoiceSNode)node);
      }
      // Reached for any unlisted class; with assertions disabled the visit silently yields null.
      assert false;
      return null;
    }
  }


  // rebuild methods
  @NotNull
  static List<TextRange> extractBadRanges(@NotNull TextDecompositionNodes.SNode root) {
    // The anonymous visitor is built and run at once through getResult; its lists live only for
    // this call.
    return new TextDecompositionNodes.NodeVisitor<Void>() {
      private final List<TextRange> myRanges = ContainerUtil.newArrayList();
      // A group reachable from several nodes or slots is recorded once, so each group contributes
      // a single range.
      private final Set<TextDecompositionNodes.BadGroup> myVisited = ContainerUtil.newHashSet();

      public List<TextRange> getResult(@NotNull final TextDecompositionNodes.SNode root) {
        visit(root);
        return myRanges;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node) {
        // Checks the node's own group, then its start and end groups, then recurses, so ranges
        // come out in pre-order with a node's groups before its descendants'.
        TextDecompositionNodes.Badable bad = ObjectUtils.tryCast(node, TextDecompositionNodes.Badable.class);
        TextDecompositionNodes.StartEndBadable sebad = ObjectUtils.tryCast(node, TextDecompositionNodes.StartEndBadable.class);
        processBadGroup(bad == null ? null : bad.getBadGroup());
        processBadGroup(sebad == null ? null : sebad.getStartBadGroup());
        processBadGroup(sebad == null ? null : sebad.getEndBadGroup());
        node.visitChildren(this);
        return null;
      }

      private void processBadGroup(TextDecompositionNodes.BadGroup badGroup) {
        if (badGroup != null && !myVisited.contains(badGroup)) {
          // A from of -1 means no range was ever set, so buildText (which calls setRange) must
          // have rendered this tree first.
          assert badGroup.getFrom() != -1;
          myRanges.add(TextRange.create(badGroup.getFrom(), badGroup.getTo()));
          myVisited.add(badGroup);
        }
      }
    }.getResult(root);
  }

  static void buildText(@NotNull final StringBuilder builder, @NotNull TextDecompositionNodes.SNode root) {
    new SimpleNodeVisitor<Void>() {
      // True while inside a disabled OptionalSNode; there, nodes skip their typed visit and only
      // recurse, so their own text is omitted but bad groups below are still written.
      private boolean myDisabled = false;
      private Set<TextDecompositionNodes.BadGroup> myVisited = ContainerUtil.newHashSet();

      // Appends a group's text only the first time it is seen and stores its offsets; returns true
      // for any non-null group, so a node sharing an already written group still skips its own
      // text.
      private boolean processBadGroup(@Nullable TextDecompositionNodes.BadGroup b) {
        if (b != null && !myVisited.contains(b)) {
          int start = builder.length();
          builder.append(b.getBadText());
          int end = builder.length();
          b.setRange(start, end);
          myVisited.add(b);
        }
        return b != null;
      }

      private void processBadTextPre(@NotNull TextDecompositionNodes.SNode node) {
        processBadGroup(node instanceof TextDecompositionNodes.StartEndBadable ? ((TextDecompositionNodes.StartEndBadable)node)
                                                                                 .getStartBadGroup() : null);
      }

      private boolean processBadTextInstead(@NotNull TextDecompositionNodes.SNode node) {
        return processBadGroup(node instanceof TextDecompositionNodes.Badable ? ((TextDecompositionNodes.Badable)node).getBadGroup() : null);
      }

      private void processBadTextPost(@NotNull TextDecompositionNodes.SNode node) {
        processBadGroup(node instanceof TextDecompositionNodes.StartEndBadable
                        ? ((TextDecompositionNodes.StartEndBadable)node).getEndBadGroup()
                        : null);
      }

      private void updateNodeRange(@NotNull TextDecompositionNodes.SNode node, int start, int end) {
        // An empty span is stored as -1,-1 rather than as a zero-length range.
        if (start == end) {
          node.setMatchRange(-1, -1);
        }
        else {
          node.setMatchRange(start, end);
        }
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node) {
        // Taken before the start group is written, so the node's range covers its start and end
        // bad text too.
        int start = builder.length();
        processBadTextPre(node);
        boolean bad = processBadTextInstead(node);
        // Bad or disabled nodes bypass the typed overloads and only visit children, which keeps
        // nested optionals under a disabled one away from the assert below.
        if (!bad && !myDisabled) {
          super.visit(node);
        }
        else {
          node.visitChildren(this);
        }
        processBadTextPost(node);
        int end = builder.length();
        updateNodeRange(node, start, end);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ParameterSNode node) {
        // Parameters contribute their current text; text nodes contribute their matched text,
        // which purgeBadGroups resets to the stateless text.
        builder.append(node.getText());
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.TextSNode node) {
        builder.append(node.getMatchedText());
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.AntiSNode node) {
        // Produces no text of its own; only its bad groups, handled in the generic visit, can add
        // output.
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.CompositeSNode node) {
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.OptionalSNode node) {
        // Holds because a disabled optional's subtree never reaches this overload, so plain false
        // can be restored afterwards instead of a saved value.
        assert !myDisabled;
        myDisabled = !node.isEnabled();
        node.visitChildren(this);
        myDisabled = false;
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ListChoiceSNode node) {
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ListSNode node) {
        // Joins only enabled choices with the list's separator, e.g. choices a, disabled b, c with
        // "," give "a,c". Skipped choices are not visited, so their match ranges stay unchanged.
        boolean first = true;
        for (TextDecompositionNodes.ListChoiceSNode m : node.getMatches()) {
          if (!m.isEnabled()) {
            continue;
          }
          if (!first) {
            builder.append(node.getStateless().getSeparator());
          }
          else {
            first = false;
          }
          // Goes through the generic visit so each choice also gets its bad text and its own match
          // range.
          visit((TextDecompositionNodes.SNode)m);
        }
        return null;
      }
    }.visit(root);
  }

  /**
   * Clears every bad-group slot in the tree and restores each text node's matched text to its
   * stateless text.
   */
  public static void purgeBadGroups(@NotNull TextDecompositionNodes.SNode root) {
    new TextDecompositionNodes.NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node) {
        TextDecompositionNodes.Badable bad = ObjectUtils.tryCast(node, TextDecompositionNodes.Badable.class);
        TextDecompositionNodes.StartEndBadable sebad = ObjectUtils.tryCast(node, TextDecompositionNodes.StartEndBadable.class);

        if (bad != null) {
          bad.setBadGroup(null);
          TextDecompositionNodes.TextSNode text = ObjectUtils.tryCast(node, TextDecompositionNodes.TextSNode.class);
          if (text != null) {
            text.setMatchedText(text.getStateless().getText());
          }
        }
        if (sebad != null) {
          sebad.setStartBadGroup(null);
          sebad.setEndBadGroup(null);
        }
        node.visitChildren(this);
        return null;
      }
    }.visit(root);
  }

  /**
   * Gives each node counter+1 in visit order. Parameters, text and lists advance the counter by
   * their stateless group count, a composite by one, while anti and optional nodes take the next
   * number without advancing it. For example, a composite starting at 0 gets 1, a following text
   * with two groups gets 2, and a parameter after it gets 4.
   */
  public static void assignGroups(@NotNull TextDecompositionNodes.SNode root) {
    new SimpleNodeVisitor<Void>() {
      private int groupNumber = 0;

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ParameterSNode node) {
        node.setGroupNumber(groupNumber+1);
        groupNumber += node.getStateless().getContainingGroups();
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.TextSNode node) {
        node.setGroupNumber(groupNumber+1);
        groupNumber += node.getStateless().getContainingGroups();
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.CompositeSNode node) {
        node.setGroupNumber(groupNumber+1);
        groupNumber += 1;
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.AntiSNode node) {
        node.setGroupNumber(groupNumber+1);
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.OptionalSNode node) {
        node.setGroupNumber(groupNumber+1);
        node.visitChildren(this);
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ListChoiceSNode node) {
        // Choices are only reached through a list, and the list overload below does not descend
        // into them.
        assert false;
        return null;
      }

      @Override
      public Void visit(@NotNull TextDecompositionNodes.ListSNode node) {
        node.setGroupNumber(groupNumber+1);
        groupNumber += node.getStateless().getContainingGroups();
        // Children are not visited, so nodes under a list keep whatever group numbers they had.
        return null;
      }
    }.visit(root);
  }

  /**
   * Clears the match of every node inside a disabled optional or disabled list choice, that node
   * included, processing children before the parent.
   */
  public static void resetDisabledMatchables(@NotNull TextDecompositionNodes.SNode node) {
    new TextDecompositionNodes.NodeVisitor<Void>() {
      private boolean myInsideDisabled = false;

      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node__) {
        boolean prev = myInsideDisabled;
        if (node__ instanceof TextDecompositionNodes.OptionalSNode) { // TODO: can we use stateless for all known Matchables?
          // OR-ing keeps the flag set for all descendants once any ancestor is disabled; prev
          // restores it when leaving the node.
          myInsideDisabled |= !((TextDecompositionNodes.OptionalSNode)node__).isEnabled();
        }
        else
        if (node__ instanceof TextDecompositionNodes.ListChoiceSNode) {
          myInsideDisabled |= !((TextDecompositionNodes.ListChoiceSNode)node__).isEnabled();
        }
        node__.visitChildren(this);
        if (myInsideDisabled) {
          node__.setMatch(null);
        }
        myInsideDisabled = prev;
        return null;
      }
    }.visit(node);
  }

  /**
   * Clears the match on every node in the tree, parent before children.
   */
  public static void nullizeMatch(@NotNull TextDecompositionNodes.SNode node) {
    new TextDecompositionNodes.NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node) {
        node.setMatch(null);
        node.visitChildren(this);
        return null;
      }
    }.visit(node);
  }

  @NotNull
  public static TextDecompositionNodes.Matchable[] collectMatchables(@NotNull TextDecompositionNodes.SNode root) {
    final List<TextDecompositionNodes.Matchable> res = new ArrayList<TextDecompositionNodes.Matchable>();
    new TextDecompositionNodes.NodeVisitor<Void>() {
      @Override
      public Void visit(@NotNull TextDecompositionNodes.SNode node) {
        if (!(node instanceof TextDecompositionNodes.ListSNode)) {
          node.visitChildren(this);
        }
        res.add(node);
        return null;
      }
    }.visit(root);
    TextDecompositionNodes.Matchable[] ares = res.toArray(new TextDecompositionNodes.Matchable[res.size()]);
    // Arrays.sort on objects is stable, so nodes with equal numbers, such as an optional and its
    // first child, keep post-order with the child first.
    Arrays.sort(ares, new Comparator<TextDecompositionNodes.Matchable>() {
      @Override
      public int compare(TextDecompositionNodes.Matchable o1, TextDecompositionNodes.Matchable o2) {
        return Comparing.compare(o1.getGroupNumber(), o2.getGroupNumber());
      }
    });
    return ares;
  }

  /**
   * Shared stateless children() function that traverse uses to build its traverser.
   */
  private static final Function<TextDecompositionNodes.SNode, Iterable<? extends TextDecompositionNodes.SNode>> TREE_STRUCTURE =
    new Function<TextDecompositionNodes.SNode, Iterable<? extends TextDecompositionNodes.SNode>>() {
      @Override
      public Iterable<? extends TextDecompositionNodes.SNode> fun(TextDecompositionNodes.SNode node) {
        return node.children();
      }
    };

  @NotNull
  public static JBTreeTraverser<TextDecompositionNodes.SNode> traverse(@NotNull TextDecompositionNodes.SNode node) {
    // Returns a traverser rooted at the node; any traversal order is chosen by the caller on the
    // result.
    return new JBTreeTraverser<TextDecompositionNodes.SNode>(TREE_STRUCTURE).withRoot(node);
  }
}
