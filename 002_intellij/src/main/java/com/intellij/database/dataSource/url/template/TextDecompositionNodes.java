/*
 * Builds and drives a mutable tree of nodes that mirrors a stateless text-decomposition tree and
 * records how a piece of text matched it. The create methods turn each stateless node into its
 * stateful counterpart, recursing into children. MatchableRoot collects the matchable nodes under
 * a root and has group numbers assigned to them. It then either hands out the groups of one full
 * regex match, or runs matchIncrementally, a visitor that consumes the text left to right and
 * records stretches it could not match as BadGroup objects. List nodes pick, for each separated
 * element, the choice whose RecoverableMatch ranks best. Match state lives in the nodes themselves
 * and is overwritten by each matching pass.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.text.CharSequenceSubSequence;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the node types and factory methods; it keeps no state of its own.
 */
public class TextDecompositionNodes {
  /**
   * Callback that visitChildren applies to each child; the implementations here ignore its return
   * value.
   */
  interface NodeVisitor<R> {
    R visit(@NotNull SNode node);
  }

  /**
   * A node that can carry a BadGroup marking input that failed to match at its position; the
   * setMatch overrides of implementing nodes reset it to null.
   */
  interface Badable {
    void setBadGroup(@Nullable BadGroup bad);

    @Nullable
    BadGroup getBadGroup();
  }

  /**
   * A stretch of input that no template node matched. One instance is shared by every node that
   * failed while it was open, so changing its text affects all holders. The range stays at -1
   * until setRange is called.
   */
  static class BadGroup {
    private String myBadText;
    private int myFrom;
    private int myTo;

    /**
     * Starts with empty bad text, which later callers grow or replace.
     */
    public BadGroup() {
      this("");
    }

    public BadGroup(@NotNull String badText) {
      myFrom = -1;
      myTo = -1;
      myBadText = badText;
    }

    void setBadText(@NotNull String text) {
      myBadText = text;
    }

    @NotNull
    String getBadText() {
      return myBadText;
    }

    public int getTo() {
      return myTo;
    }

    public int getFrom() {
      return myFrom;
    }

    public void setRange(int from, int to) {
      myFrom = from;
      myTo = to;
    }
  }

  interface LeafSNode extends SNode, Badable {
    @NotNull
    String getText();
  }

  /**
   * For nodes that span children: the bad group open before the first child and the one still open
   * after the last.
   */
  interface StartEndBadable {
    void setStartBadGroup(@Nullable BadGroup bad);

    @Nullable
    BadGroup getStartBadGroup();

    void setEndBadGroup(@Nullable BadGroup bad);

    @Nullable
    BadGroup getEndBadGroup();
  }

  /**
   * Stateful counterpart of a stateless node; getStateless gives the template it was built from,
   * and children lists the nodes visitChildren visits.
   */
  interface SNode extends Matchable {
    void visitChildren(@NotNull NodeVisitor visitor);

    @NotNull
    JBIterable<? extends SNode> children();

    @NotNull
    StatelessTextDecomposition.Node getStateless();
  }

  /**
   * Group number is the capturing group of this node in the pattern of its enclosing root;
   * isMatched becomes true after a non-null setMatch.
   */
  interface Matchable {
    int getGroupNumber();

    int getFrom();

    int getTo();

    boolean isMatched();

    void setMatch(@Nullable CharSequence text);

    void setMatchRange(int from, int to);
  }

  /**
   * Dispatches on the exact runtime class (getClass ==), so a subclass of a listed stateless type
   * is not recognised. An unlisted class fails the assertion when assertions are on; otherwise the
   * method returns null.
   */
  @NotNull
  public static SNode create(@NotNull StatelessTextDecomposition.Node stateless) {
    if (stateless.getClass() == StatelessTextDecomposition.TextNode.class) {
      return create((StatelessTextDecomposition.TextNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.AntiNode.class) {
      return create((StatelessTextDecomposition.AntiNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.ParameterNode.class) {
      return create((StatelessTextDecomposition.ParameterNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.CompositeNode.class) {
      return create((StatelessTextDecomposition.CompositeNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.OptionalNode.class) {
      return create((StatelessTextDecomposition.OptionalNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.ListNode.class) {
      return create((StatelessTextDecomposition.ListNode)stateless);
    }
    else if (stateless.getClass() == StatelessTextDecomposition.ListChoiceNode.class) {
      return create((StatelessTextDecomposition.ListChoiceNode)stateless);
    }
    assert false;
    return null;
  }

  @NotNull
  public static TextSNode create(@NotNull StatelessTextDecomposition.TextNode stateless) {
    return new TextSNode(stateless);
  }

  @NotNull
  public static AntiSNode create(@NotNull StatelessTextDecomposition.AntiNode stateless) {
    // Only the first child of the stateless node is wrapped; the same holds for the choice and
    // optional factories below.
    return new AntiSNode(stateless, create(stateless.getChildren()[0]));
  }

  @NotNull
  public static ParameterSNode create(@NotNull StatelessTextDecomposition.ParameterNode stateless) {
    return new ParameterSNode(stateless);
  }

  @NotNull
  public static ListChoiceSNode create(@NotNull StatelessTextDecomposition.ListChoiceNode stateless) {
    return new ListChoiceSNode(stateless, create(stateless.getChildren()[0]));
  }

  @NotNull
  public static OptionalSNode create(@NotNull StatelessTextDecomposition.OptionalNode stateless) {
    return new OptionalSNode(stateless, create(stateless.getChildren()[0]));
  }

  /**
   * Children are created recursively in stateless order, which is the order visitChildren later
   * visits them.
   */
  @NotNull
  public static CompositeSNode create(@NotNull StatelessTextDecomposition.CompositeNode stateless) {
    final SNode[] children = new SNode[stateless.getChildren().length];
    for (int i = 0, childrenLength = children.length; i < childrenLength; i++) {
      children[i] = create(stateless.getChildren()[i]);
    }
    return new CompositeSNode(stateless, children);
  }

  /**
   * Each child of the list's choice node must be a ListChoiceNode; any other class makes the cast
   * throw ClassCastException.
   */
  @NotNull
  public static ListSNode create(@NotNull StatelessTextDecomposition.ListNode stateless) {
    final StatelessTextDecomposition.Node[] statelessChoices = stateless.getChoice().getChildren();
    final ListChoiceSNode[] choices = new ListChoiceSNode[statelessChoices.length];
    for (int i = 0; i < statelessChoices.length; i++) {
      choices[i] = create((StatelessTextDecomposition.ListChoiceNode)statelessChoices[i]);
    }
    return new ListSNode(stateless, choices);
  }

  /**
   * Base match bookkeeping: the group number is 0 until setGroupNumber runs, and the range stays
   * -1 until setMatchRange is called.
   */
  abstract static class AbstractMatchable implements Matchable {
    private int myGroupNumber;
    private int myFrom = -1;
    private int myTo = -1;
    private boolean myMatched = false;
    
    @Override
    public int getGroupNumber() {
      return myGroupNumber;
    }

    public void setGroupNumber(int number) {
      myGroupNumber = number;
    }

    @Override
    public int getFrom() {
      return myFrom;
    }

    @Override
    public int getTo() {
      return myTo;
    }

    /**
     * Records only whether text is non-null and resets the range to -1..-1; a caller that needs a
     * range must call setMatchRange afterwards. Subclasses store the text itself.
     */
    @Override
    public void setMatch(@Nullable CharSequence text) {
      setMatchRange(-1, -1);
      myMatched = text != null;
    }

    @Override
    public void setMatchRange(int from, int to) {
      myFrom = from;
      myTo = to;
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }
  }

  interface Parameter {
    @NotNull
    String getText();

    void setText(@NotNull String text);

    @Nullable
    String getName();

    @NotNull
    String getType();

    @NotNull
    Pattern getPattern();
  }

  /**
   * Wraps a node whose pattern describes text to be marked bad; incremental matching consumes such
   * text into a bad group instead of matching it. The enabled flag starts false.
   */
  static class AntiSNode extends AbstractMatchable implements SNode, Badable {
    private final StatelessTextDecomposition.AntiNode myNode;
    private final SNode mySNode;
    private boolean myEnabled;
    private BadGroup myBadGroup;

    AntiSNode(@NotNull StatelessTextDecomposition.AntiNode node, @NotNull SNode snode) {
      myNode = node;
      mySNode = snode;
      myEnabled = false;
    }

    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.AntiNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
      visitor.visit(mySNode);
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(mySNode);
    }

    public boolean isEnabled() {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    public SNode getNode() {
      return mySNode;
    }

    /**
     * A new match, or clearing the match, also drops any bad group left by an earlier incremental
     * pass.
     */
    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      setBadGroup(null);
    }
  }

  /**
   * Optional part of the template; incremental matching may drop it and roll back the state its
   * children consumed. The enabled flag starts false.
   */
  static class OptionalSNode extends AbstractMatchable implements SNode, Badable {
    private final StatelessTextDecomposition.OptionalNode myNode;
    private final SNode mySNode;
    private boolean myEnabled;
    private BadGroup myBadGroup;

    OptionalSNode(@NotNull StatelessTextDecomposition.OptionalNode node, @NotNull SNode snode) {
      myNode = node;
      mySNode = snode;
      myEnabled = false;
    }

    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.OptionalNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
      visitor.visit(mySNode);
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(mySNode);
    }

    public boolean isEnabled() {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    public SNode getNode() {
      return mySNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      setBadGroup(null);
    }
  }

  /**
   * Root of a match. The constructor collects every matchable under the root and numbers the
   * groups, so setMatch and matchIncrementally can read group numbers right away.
   */
  static class MatchableRoot extends AbstractMatchable implements StartEndBadable {
    /**
     * Flat array of the matchables under the root, walked by setMatch and matchLength to hand out
     * group texts.
     */
    private final Matchable[] myMatchables;
    private final SNode myRoot;
    private BadGroup myStartBadGroup;
    private BadGroup myEndBadGroup;

    MatchableRoot(@NotNull SNode root) {
      myRoot = root;
      myMatchables = TextDecompositionUtil.collectMatchables(myRoot);
      TextDecompositionUtil.assignGroups(myRoot);
    }

    public void setStartBadGroup(@Nullable BadGroup bad) {
      myStartBadGroup = bad;
    }

    @Nullable
    public BadGroup getStartBadGroup() {
      return myStartBadGroup;
    }

    public void setEndBadGroup(@Nullable BadGroup bad) {
      myEndBadGroup = bad;
    }

    @Nullable
    public BadGroup getEndBadGroup() {
      return myEndBadGroup;
    }

    @NotNull
    public SNode getRoot() {
      return myRoot;
    }

    /**
     * Null clears every matchable. Otherwise the text must fully match the root's compiled
     * pattern, and each matchable receives its own group. A group that took no part in the match
     * yields null, so that node ends up unmatched.
     */
    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myStartBadGroup = null;
      myEndBadGroup = null;
      if (text == null) {
        for (Matchable t : myMatchables) {
          t.setMatch(null);
        }
      }
      else {
        Pattern patt = myRoot.getStateless().compilePattern();
        Matcher matcher = patt.matcher(text);
        boolean check = matcher.matches();
        // If assertions are off and the match failed, matcher.group throws IllegalStateException.
        assert check;
        for (Matchable t : myMatchables) {
          t.setMatch(matcher.group(t.getGroupNumber()));
        }
      }
    }

    /**
     * Matches as much of unmatched as possible, using an anonymous visitor over the tree. When a
     * node cannot match at the current offset, an open recovery BadGroup is started. The next node
     * that can match gets a lazy (.*?) prefix, and the skipped text goes into that group. badness
     * seeds the open group, so a caller can carry its own bad group into this match.
     */
    @NotNull
    public RecoverableMatch matchIncrementally(@NotNull CharSequence unmatched, @Nullable BadGroup badness) {
      return new TextDecompositionUtil.SimpleNodeVisitor<Void>() {
        // Holds the offset and counters; the optional-node visit replaces it wholesale with a
        // snapshot to roll back.
        private RecoverableMatchState state = new RecoverableMatchState();
        // True while inside an optional node. Text skipped there is counted in myOptTextSkipped
        // until it is known whether the optional is kept.
        private boolean myOpt = false;

        @NotNull
        private BadGroup currentBadGroup() {
          if (state.myRecovery == null) {
            state.myRecovery = new BadGroup();
            state.myRecoveries++;
            if (state.myOffset == 0) {
              myStartBadGroup = state.myRecovery;
            }
          }
          return state.myRecovery;
        }

        @Override
        public Void visit(@NotNull SNode node) {
          // Early-matchable nodes other than optionals first try to match whole at the offset. On
          // success matchLength has already closed any open recovery, which the assert checks. A
          // non-early-matchable node, or one whose match fails, goes to super.visit instead.
          if (node.getStateless().isEarlyMatchable() && !(node instanceof OptionalSNode)) {
            final int matched = matchLength(node);
            if (matched != -1) {
              state.myOffset += matched;
              myOpt = false;
              assert state.myRecovery == null;
              return null;
            }
          }
          super.visit(node);
          return null;
        }

        @Override
        public Void visit(@NotNull ParameterSNode node) {
          // Reaching here means the parameter did not match at the offset. The offset stays put,
          // so the text it would have taken ends up in the shared bad group.
          node.setMatch(null);
          node.setBadGroup(currentBadGroup());
          return null;
        }

        @Override
        public Void visit(@NotNull TextSNode node) {
          node.setMatch(null);
          node.setBadGroup(currentBadGroup());
          // A failed literal adds its template length to the skipped count; inside an optional it
          // goes to the separate optional counter.
          if (myOpt) {
            state.myOptTextSkipped += node.getText().length();
          }
          else {
            state.myTextSkipped += node.getText().length();
          }
          return null;
        }

        @Override
        public Void visit(@NotNull CompositeSNode node) {
          // The start bad group is whatever recovery is open before the children; the end bad
          // group is whatever is still open after them. Either may be null.
          node.setMatch(null);
          node.setStartBadGroup(state.myRecovery);
          node.visitChildren(this);
          node.setEndBadGroup(state.myRecovery);
          return null;
        }

        // Snapshots the state and visits the children, then tests the optional's recover pattern
        // from the snapshot offset. The optional is dropped if its children recovered more
        // characters than that pattern matched, or if the pattern matched nothing but new recovery
        // groups were opened. Example: myRecovered goes from 0 to 5 while the pattern ends at 3; 5
        // > 3, so the optional is rolled back.
        @Override
        public Void visit(@NotNull final OptionalSNode node) {
          final boolean prevOpt = myOpt;
          myOpt = true;
          final RecoverableMatchState prevState = new RecoverableMatchState(state);
          node.visitChildren(this);
          CharSequence segment = new CharSequenceSubSequence(unmatched, prevState.myOffset, unmatched.length());
          Matcher matcher = node.getStateless().compileRecoverPattern().matcher(segment);
          boolean shouldRecover = false;
          if (matcher.lookingAt()) {
            if (state.myRecovered - prevState.myRecovered > matcher.end() ||
                (matcher.end() == 0 && state.myRecoveries > prevState.myRecoveries)) {
              shouldRecover = true;
            }
          }
          if (shouldRecover) {
            // Rolls back to the snapshot and clears the subtree, so the offset returns to where
            // the optional began. If the recover pattern consumed text, the open group's text is
            // reset and the optional is tied to a bad group.
            state = prevState;
            TextDecompositionUtil.nullizeMatch(node);
            if (matcher.end() != 0) {
              if (state.myRecovery != null) {
                state.myRecovery.setBadText("");
              }
              node.setBadGroup(currentBadGroup());
            }
            myOpt = true;
          }
          else {
            // Any successful early match inside sets myOpt to false. So false here means something
            // inside matched, and the optional's skipped text then counts as ordinarily skipped
            // text.
            if (!myOpt) {
              state.myTextSkipped += state.myOptTextSkipped;
            }
            state.myOptTextSkipped = 0;
            // A kept optional records the span it consumed as its own match.
            node.setMatch(unmatched.subSequence(prevState.myOffset, state.myOffset));
          }
          // Restores the outer flag only while myOpt is still true; after an inner match it stays
          // false for the rest of the enclosing optional.
          if (myOpt) myOpt = prevOpt;
          return null;
        }

        @Override
        public Void visit(@NotNull AntiSNode node) {
          // Tests the wrapped node's full pattern at the offset; if it does not match there, the
          // node leaves the state untouched.
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Matcher matcher = node.getNode().getStateless().compilePattern().matcher(segment);
          if (matcher.lookingAt()) {
            // cleared first: clearing the match also drops the node's bad group
            TextDecompositionUtil.nullizeMatch(node);
            BadGroup bg = currentBadGroup();
            node.setBadGroup(bg);
            if (myOpt) {
              state.myOptTextSkipped += matcher.end();
            }
            else {
              state.myTextSkipped += matcher.end();
            }
            state.myOffset += matcher.end();
            bg.setBadText(bg.getBadText() + matcher.group());
            // the forbidden text is the whole bad group: a later match must not take it over
            state.myRecovery = null;
          }
          return null;
        }

        // The list's recover pattern decides how far the list reaches. That span is then split
        // into elements by matchIncremental, continuing the open recovery. The offset advances
        // over the whole span. myRecovered is set to the part of the span the elements did not
        // match, and the list's counters are added in. If the pattern fails, the list is cleared
        // and the offset stays.
        @Override
        public Void visit(@NotNull ListSNode node) {
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Pattern p = node.getStateless().compileRecoverPattern();
          Matcher matcher = p.matcher(segment);
          if (matcher.lookingAt()) {
            RecoverableMatch res = node.matchIncremental(matcher.group(), state.myRecovery);
            state.myOffset += matcher.group().length();
            state.myRecovered = matcher.group().length() - res.matched;
            state.myRecoveries += res.numRecoveries;
            state.myTextSkipped += res.textSkipped;
            state.myRecovery = null;
          }
          else {
            node.setMatch(null);
          }
          return null;
        }

        @Override
        public Void visit(@NotNull ListChoiceSNode node) {
          //is processed in parent list node
          node.visitChildren(this);
          return null;
        }

        // Tries the node's incremental pattern at the offset. With a recovery open, a lazy (.*?)
        // group is put in front so the node may match further on; the skipped prefix becomes group
        // 1 and every other group shifts up by one. Returns the number of characters consumed,
        // skipped prefix included, or -1.
        private int matchLength(@NotNull SNode node) {
          CharSequence segment = new CharSequenceSubSequence(unmatched, state.myOffset, unmatched.length());
          Pattern p = node.getStateless().compileIncrementalPattern();
          int recoveryAddition = 0;
          if (state.myRecovery != null) {
            p = PatternBuilder.build("(.*?)").push().append(p).group().pop().compile();
            recoveryAddition = 1;
          }
          Matcher matcher = p.matcher(segment);
          boolean matched = matcher.lookingAt();
          // Parameters get a second try with their full pattern, but only when no recovery is
          // open.
          if (!matched && state.myRecovery == null && node instanceof ParameterSNode) {
            matcher = node.getStateless().compilePattern().matcher(segment);
            matched = matcher.lookingAt();
          }
          if (matched) {
            for (Matchable matchable : myMatchables) {
              // Maps a global group number into this node's own pattern. Example: node group 4,
              // matchable group 6, recovery open gives 6-4+1+1 = 4. Matchables before the node
              // give g <= recoveryAddition and are skipped; the containing-groups bound excludes
              // those after it.
              int g = matchable.getGroupNumber() - node.getGroupNumber() + 1 + recoveryAddition;
              if (g > recoveryAddition &&
                  g <= matcher.groupCount() &&
                  g <= recoveryAddition + node.getStateless().getContainingGroups())  //for lists
              {
                setMatchedText(matchable, matcher.group(g));
              }
            }
            // Closes the recovery. Its text becomes the skipped prefix, and myRecovered is set,
            // not added, to that length.
            if (state.myRecovery != null) {
              state.myRecovery.setBadText(matcher.group(1));
              state.myRecovered = state.myRecovery.getBadText().length();
              state.myRecovery = null;
            }
            return matcher.end();
          }
          return -1;
        }

        private void setMatchedText(@NotNull Matchable node, @Nullable CharSequence text) {
          node.setMatch(text);
        }

        // Seeds the state with the caller's badness, visits from the root, and builds the result.
        // Text left after the final offset goes into the end bad group, opening one if needed, and
        // replaces that group's text. Example: unmatched "abcXY" with the offset stopping at 3 and
        // no open recovery opens a new end group holding "XY". If a recovery is still open and the
        // offset reached the end, its text becomes "".
        RecoverableMatch getResult(@NotNull SNode node) {
          state.myRecovery = badness;
          myStartBadGroup = badness;
          visit(node);
          RecoverableMatch res = new RecoverableMatch();
          // Characters absorbed as recovered text do not count as matched.
          res.matched = state.myOffset - state.myRecovered;
          res.numRecoveries = state.myRecoveries;
          res.textSkipped = state.myTextSkipped;
          myEndBadGroup = state.myRecovery;
          if (myEndBadGroup == null && unmatched.length() != state.myOffset) {
            myEndBadGroup = currentBadGroup();
          }
          if (myEndBadGroup != null) {
            myEndBadGroup.setBadText(unmatched.subSequence(state.myOffset, unmatched.length()).toString());
          }          
          return res;
        }
      }.getResult(myRoot);
    }

    /**
     * Counters of one incremental pass. The copy constructor makes a rollback snapshot; the
     * BadGroup reference in it is shared with the original, not duplicated.
     */
    static class RecoverableMatchState {
      int myOffset = 0;
      BadGroup myRecovery = null;
      int myRecovered = 0;
      int myRecoveries = 0;
      int myTextSkipped = 0;
      int myOptTextSkipped = 0;

      RecoverableMatchState() {
      }

      RecoverableMatchState(@NotNull RecoverableMatchState matchState) {
        myOffset = matchState.myOffset;
        myRecovery = matchState.myRecovery;
        myRecovered = matchState.myRecovered;
        myRecoveries = matchState.myRecoveries;
        myTextSkipped = matchState.myTextSkipped;
        myOptTextSkipped = matchState.myOptTextSkipped;
      }
    }
  }

  /**
   * One element of a list. It is also a MatchableRoot over its child, so it has its own group
   * numbering and can be matched on its own; ListSNode sets its group number within the list's
   * choice pattern.
   */
  static class ListChoiceSNode extends MatchableRoot implements SNode {
    private final StatelessTextDecomposition.ListChoiceNode myNode;
    private boolean myEnabled;

    public ListChoiceSNode(@NotNull StatelessTextDecomposition.ListChoiceNode stateless, @NotNull SNode node) {
      super(node);
      myNode = stateless;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
      visitor.visit(getRoot());
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(getRoot());
    }

    @NotNull
    @Override
    public StatelessTextDecomposition.ListChoiceNode getStateless() {
      return myNode;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    public boolean isEnabled() {
      return myEnabled;
    }
  }

  /**
   * myMatched holds the matched elements in text order, followed by every known choice left
   * unused. A choice that repeats in the text is represented by fresh copies of that choice.
   */
  static class ListSNode extends AbstractMatchable implements SNode {
    private final StatelessTextDecomposition.ListNode myNode;
    private final List<ListChoiceSNode> myMatched = ContainerUtil.newArrayListWithCapacity(0);
    private final ListChoiceSNode[] myKnownChoices;

    public ListSNode(@NotNull StatelessTextDecomposition.ListNode stateless, @NotNull ListChoiceSNode[] choices) {
      myNode = stateless;
      myKnownChoices = choices;
      // Choices take consecutive blocks of group numbers starting at 1. Example: choices
      // containing 2 and 3 groups get numbers 1 and 3.
      int groupNumber = 1;
      for (ListChoiceSNode choice : myKnownChoices) {
        choice.setGroupNumber(groupNumber);
        groupNumber += choice.getStateless().getContainingGroups();
      }
      // Before any match, myMatched simply lists all known choices.
      addMissingChoices();
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
      for (SNode node : myMatched) {
        visitor.visit(node);
      }
    }

    @Override
    @NotNull
    public JBIterable<? extends SNode> children() {
      return JBIterable.from(myMatched);
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.ListNode getStateless() {
      return myNode;
    }

    /**
     * Clears the previous elements and re-parses the text with subMatch; the assert requires the
     * elements to cover all of it. Null text parses "" and leaves only the unused known choices.
     */
    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myMatched.clear();
      for (ListChoiceSNode c : myKnownChoices) {
        c.setMatch(null);
      }
      int matched = subMatch(text == null ? "" : text);
      assert text == null || matched == text.length() : "Match differs: " + text;
      addMissingChoices();
    }

    /**
     * Matches a choice at the start of the region, records it, and continues only if the separator
     * follows directly. Returns the end of the last matched element. Example: "a,b" with ",": "a"
     * ends at 1, the region restarts at 2, "b" ends at 3, no separator follows, so it returns 3.
     */
    private int subMatch(@NotNull CharSequence text) {
      Matcher m = myNode.getChoice().compileIncrementalPattern().matcher(text);
      int matched = 0;
      while (m.lookingAt()) {
        matched = m.end();
        processMatch(m);
        if (contains(text, matched, myNode.getSeparator())) {
          m.region(matched + myNode.getSeparator().length(), text.length());
        }
        else {
          break;
        }
      }
      return matched;
    }

    /**
     * Length of the prefix the choice's recover pattern accepts, or 0 if it accepts nothing.
     */
    private int recover(@NotNull CharSequence text) {
      Matcher matcher = myNode.getChoice().compileRecoverPattern().matcher(text);
      if (matcher.lookingAt()) {
        return matcher.end();
      }
      return 0;
    }

    /**
     * For each element, cuts the text at the recover length and tries every pending choice on that
     * piece. The best RecoverableMatch wins, and ties go to the earlier choice because only a
     * strictly greater one replaces it. The loop runs at least once, even for empty text, because
     * myMatched starts empty.
     */
    @NotNull
    private RecoverableMatch matchIncremental(@NotNull CharSequence text, @Nullable BadGroup badness) {
      super.setMatch(text);
      RecoverableMatch res = new RecoverableMatch();
      myMatched.clear();
      for (ListChoiceSNode c : myKnownChoices) {
        c.setMatch(null);
      }
      final ListChoiceSNode[] pending = new ListChoiceSNode[myKnownChoices.length];
      System.arraycopy(myKnownChoices, 0, pending, 0, pending.length);
      List<CharSequence> matchedStrings = ContainerUtil.newArrayList();
      List<RecoverableMatch> matchResults = ContainerUtil.newArrayList();
      int offset = 0;
      boolean extraSeparator = false;
      while (offset != text.length() || myMatched.isEmpty()) {
        RecoverableMatch matchedMax = null;
        int maxIdx = -1;
        CharSequence current = new CharSequenceSubSequence(text, offset, text.length());
        int recovered = recover(current);
        current = current.subSequence(0, recovered);
        for (int i = 0; i < pending.length; i++) {
          // Only the first element receives badness. Its text is cleared before each try and
          // restored when the try loses, so after the loop it holds the text written by the best
          // attempt.
          final String prevBadText = badness == null ? "" : badness.getBadText();
          if (badness != null) badness.setBadText("");
          RecoverableMatch curMatched = pending[i].matchIncrementally(current, (myMatched.isEmpty()) ? badness : null);
          if (matchedMax == null || curMatched.compareTo(matchedMax) > 0) {
            matchedMax = curMatched;
            maxIdx = i;
          }
          else {
            if (badness != null) badness.setBadText(prevBadText);
          }
        }
        assert matchedMax != null;
        myMatched.add(pending[maxIdx]);
        matchedStrings.add(current);
        matchResults.add(matchedMax);
        // The winner is replaced by a fresh node built from the same stateless choice, so later
        // elements can match that choice again. The remaining pending nodes are then cleared.
        pending[maxIdx] = TextDecompositionNodes.create(pending[maxIdx].getStateless());
        res.add(matchedMax);
        for (ListChoiceSNode node : pending) node.setMatch(null);
        offset += recovered;
        if (contains(text, offset, myNode.getSeparator())) {
          offset += myNode.getSeparator().length();
          // Separators count as matched. extraSeparator marks a separator that ends the text,
          // which then ends the loop.
          res.matched += myNode.getSeparator().length();
          extraSeparator = (offset == text.length());
        }
        else {
          break;
        }
      }

      // For each known choice used in the list, finds the best-scoring fresh copy of the same
      // stateless choice. The two swap places and each re-matches the text of its new slot, so the
      // known instance holds the best-scoring element. badness goes only to whichever node is now
      // first.
      for (ListChoiceSNode choice : myKnownChoices) {
        int mini = -1, myi = -1;
        RecoverableMatch maxMatch = null;
        for (int i = 0; i < myMatched.size(); i++) {
          ListChoiceSNode m = myMatched.get(i);
          if (m != choice && m.getStateless() == choice.getStateless()) {
            if (maxMatch == null || matchResults.get(i).compareTo(maxMatch) > 0) {
              maxMatch = matchResults.get(i);
              mini = i;
            }
          }
          else if (m == choice) {
            myi = i;
          }
        }

        if (mini != -1 && myi != -1) {
          Collections.swap(myMatched, mini, myi);
          if ((mini == 0 || myi == 0) && badness != null) {
            badness.setBadText("");
          }
          myMatched.get(mini).matchIncrementally(matchedStrings.get(mini), mini == 0 ? badness : null);
          myMatched.get(myi).matchIncrementally(matchedStrings.get(myi), myi == 0 ? badness : null);
        }
      }
      // A trailing separator is appended to the last element's end bad group, which is created if
      // absent.
      if (extraSeparator) {
        ListChoiceSNode last = ContainerUtil.getLastItem(myMatched);
        assert last != null;
        BadGroup bg = last.getEndBadGroup();
        if (bg == null) {
          bg = new BadGroup();
          last.setEndBadGroup(bg);
        }
        bg.setBadText(bg.getBadText() + getStateless().getSeparator());
      }
      assert offset == text.length() : "Match differs: " + text;
      addMissingChoices();
      return res;
    }

    /**
     * Tests whether other occurs in text exactly at offset. It returns false if text ends first,
     * and true for an empty other. Example: text "a,b", offset 1, other "," gives true.
     */
    private static boolean contains(@NotNull CharSequence text, int offset, @NotNull CharSequence other) {
      int matched = 0;
      while (offset + matched < text.length() && matched < other.length() && text.charAt(matched + offset) == other.charAt(matched)) {
        matched++;
      }
      return matched == other.length();
    }

    /**
     * For each known choice whose group is non-empty, uses the known instance if it has not
     * matched yet, otherwise a fresh copy. The node is appended to myMatched in known-choice
     * order.
     */
    public void processMatch(@NotNull MatchResult m) {
      for (ListChoiceSNode choice : myKnownChoices) {
        String text = m.group(choice.getGroupNumber());
        ListChoiceSNode matched = null;
        if (!StringUtil.isEmpty(text)) {
          if (choice.isMatched()) {
            matched = TextDecompositionNodes.create(choice.getStateless());
          }
          else {
            matched = choice;
          }
          matched.setMatch(text);
        }
        if (matched != null) myMatched.add(matched);
      }
    }

    /**
     * Appends each known choice not already in myMatched. The set compares by identity because
     * these nodes do not override equals, so a fresh copy does not stand for its known choice.
     */
    private void addMissingChoices() {
      final Set<ListChoiceSNode> props = ContainerUtil.newHashSet();
      for (ListChoiceSNode c : myMatched) props.add(c);
      for (ListChoiceSNode c : myKnownChoices) {
        if (!props.contains(c)) myMatched.add(c);
      }
    }

    /**
     * Returns the live list, which the next match rewrites.
     */
    public List<ListChoiceSNode> getMatches() {
      return myMatched;
    }
  }

  /**
   * Template parameter; the matched text is kept as myText and is empty while unmatched. Its
   * pattern comes from the stateless node.
   */
  static class ParameterSNode extends AbstractMatchable implements Parameter, LeafSNode {
    private final StatelessTextDecomposition.ParameterNode myNode;
    private String myText = "";
    private BadGroup myBadGroup;

    ParameterSNode(@NotNull StatelessTextDecomposition.ParameterNode stateless) {
      myNode = stateless;
    }

    @Override
    public void setText(@NotNull String text) {
      myText = text;
    }

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @Nullable
    @Override
    public String getName() {
      return myNode.getName();
    }

    @NotNull
    @Override
    public String getType() {
      return myNode.getType();
    }

    @NotNull
    @Override
    public Pattern getPattern() {
      return myNode.compilePattern();
    }

    @Override
    @NotNull
    public String getText() {
      return myText;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.ParameterNode getStateless() {
      return myNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      // Setting or clearing the match also drops the bad group and replaces the stored text.
      super.setMatch(text);
      setBadGroup(null);
      setText(text == null ? "" : text.toString());
    }
  }

  /**
   * Literal template text. getText returns the template literal, while getMatchedText returns what
   * setMatch or setMatchedText last stored.
   */
  static class TextSNode extends AbstractMatchable implements LeafSNode {
    private final StatelessTextDecomposition.TextNode myNode;
    private BadGroup myBadGroup;
    private String myMatchedText = "";

    TextSNode(@NotNull StatelessTextDecomposition.TextNode stateless) {
      myNode = stateless;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.empty();
    }

    @Override
    public void setBadGroup(@Nullable BadGroup bad) {
      myBadGroup = bad;
    }

    @Override
    @Nullable
    public BadGroup getBadGroup() {
      return myBadGroup;
    }

    @NotNull
    @Override
    public String getText() {
      return myNode.getText();
    }

    @NotNull
    public String getMatchedText() {
      return myMatchedText;
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.TextNode getStateless() {
      return myNode;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myMatchedText = text == null ? "" : text.toString();
      setBadGroup(null);
    }

    public void setMatchedText(@NotNull String matchedText) {
      myMatchedText = matchedText;
    }
  }

  /**
   * Sequence of children, visited in construction order. setMatch clears the start and end bad
   * groups.
   */
  static class CompositeSNode extends AbstractMatchable implements SNode, StartEndBadable {
    private final StatelessTextDecomposition.CompositeNode myNode;
    private final SNode[] myChildren;
    private BadGroup myStartBadGroup;
    private BadGroup myEndBadGroup;

    public void setStartBadGroup(@Nullable BadGroup bad) {
      myStartBadGroup = bad;
    }

    @Nullable
    public BadGroup getStartBadGroup() {
      return myStartBadGroup;
    }

    public void setEndBadGroup(@Nullable BadGroup bad) {
      myEndBadGroup = bad;
    }

    @Nullable
    public BadGroup getEndBadGroup() {
      return myEndBadGroup;
    }

    CompositeSNode(@NotNull StatelessTextDecomposition.CompositeNode stateless, @NotNull SNode[] children) {
      myNode = stateless;
      myChildren = children;
    }

    @Override
    @NotNull
    public StatelessTextDecomposition.CompositeNode getStateless() {
      return myNode;
    }

    @Override
    public void visitChildren(@NotNull NodeVisitor visitor) {
      for (SNode c : myChildren) {
        visitor.visit(c);
      }
    }

    @NotNull
    @Override
    public JBIterable<? extends SNode> children() {
      return JBIterable.of(myChildren);
    }

    public SNode[] getChildren() {
      return myChildren;
    }

    @Override
    public void setMatch(@Nullable CharSequence text) {
      super.setMatch(text);
      myStartBadGroup = null;
      myEndBadGroup = null;
    }
  }

  /**
   * Score of one match attempt; greater means better. Less skipped text ranks highest, then more
   * matched characters, then fewer recoveries. Example: skipped 0 and matched 3 beats skipped 2
   * and matched 10.
   */
  static class RecoverableMatch implements Comparable<RecoverableMatch> {
    int matched = 0;
    int numRecoveries = 0;
    int textSkipped = 0;

    @Override
    public int compareTo(@NotNull RecoverableMatch match) {
      int res = -Comparing.compare(textSkipped, match.textSkipped);
      if (res != 0) return res;
      res = Comparing.compare(matched, match.matched);
      if (res != 0) return res;
      res = -Comparing.compare(numRecoveries, match.numRecoveries);
      return res;
    }

    /**
     * Sums all three counters; the list uses it to total its elements' scores.
     */
    public void add(@NotNull RecoverableMatch match) {
      matched += match.matched;
      textSkipped += match.textSkipped;
      numRecoveries += match.numRecoveries;
    }

    /**
     * Equality follows compareTo, so two attempts with equal counters are equal.
     */
    @Override
    public boolean equals(Object obj) {
      return obj instanceof RecoverableMatch && compareTo((RecoverableMatch)obj) == 0;
    }
  }
}
