/*
 * Turns a JDBC URL template into a tree of StatelessTextDecomposition nodes by receiving events
 * from JdbcTemplateParser.parse and replaying them on a private stack-based Builder. Text and
 * parameters become leaf nodes appended to one flat list. Group and list starts record the list
 * size as a mark, and the matching finish folds every node after that mark into a single composite
 * or list node. Optionality and negation wrap the most recent node. The constructor runs the whole
 * parse, so build creates a fresh instance per template and only then computes follow data on the
 * finished tree.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntStack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class StatelessTextDecompositionBuilder implements JdbcTemplateParser.EventProcessor {
  /**
   * Keeps the nodes of all open nesting levels in one list, with a stack of start indices marking
   * where each still-open group begins.
   */
  private static class Builder {
    private final List<StatelessTextDecomposition.Node> myCurrentNodes = new ArrayList<StatelessTextDecomposition.Node>();
    private final TIntStack myStack = new TIntStack(3);

    void push(@NotNull StatelessTextDecomposition.Node node) {
      myCurrentNodes.add(node);
    }

    void enter() {
      myStack.push(myCurrentNodes.size());
    }

    /**
     * Removes every node from index mark to the end and returns them in their original order;
     * walking backwards keeps the indices still to be read valid. With 5 nodes and mark 2, res
     * gets nodes 2, 3 and 4 at 0, 1 and 2, and the list shrinks to 2.
     */
    private StatelessTextDecomposition.Node[] extractArray(int mark) {
      StatelessTextDecomposition.Node[] res = new StatelessTextDecomposition.Node[myCurrentNodes.size() - mark];
      for (int i = myCurrentNodes.size() - 1; i >= mark; i--) {
        res[i - mark] = myCurrentNodes.get(i);
        myCurrentNodes.remove(i);
      }
      return res;
    }

    void leave() {
      int mark = myStack.pop();
      assert mark <= myCurrentNodes.size();
      // A group with zero or one node is left as it is, so a lone child is not wrapped; two or
      // more children are replaced by one CompositeNode.
      if (myCurrentNodes.size() - mark > 1) {
        StatelessTextDecomposition.Node n = new StatelessTextDecomposition.CompositeNode(extractArray(mark));
        myCurrentNodes.add(n);
      }
    }

    void leaveList(@NotNull String sep) {
      int mark = myStack.pop();
      assert mark <= myCurrentNodes.size();
      // Each node after the mark is taken as one list branch, because the per-branch leave calls
      // have already folded multi-node branches into single nodes.
      StatelessTextDecomposition.Node[] nodes = extractArray(mark);
      StatelessTextDecomposition.ListChoiceNode[] choices = new StatelessTextDecomposition.ListChoiceNode[nodes.length];
      for (int i = 0; i < nodes.length; i++) {
        choices[i] = new StatelessTextDecomposition.ListChoiceNode(nodes[i]);
      }
      StatelessTextDecomposition.Node n = new StatelessTextDecomposition.ListNode(new StatelessTextDecomposition.ListChoicesNode(choices), sep);
      myCurrentNodes.add(n);
    }

    void optionalize() {
      int size = myCurrentNodes.size();
      // An empty list is ignored, and an already optional node is not wrapped again, so repeated
      // optionality markers do not nest OptionalNodes.
      if (size > 0 && !(myCurrentNodes.get(size - 1) instanceof StatelessTextDecomposition.OptionalNode)) {
        StatelessTextDecomposition.Node node = myCurrentNodes.get(size - 1);
        myCurrentNodes.set(size - 1, new StatelessTextDecomposition.OptionalNode(node));
      }
    }

    void negate() {
      int size = myCurrentNodes.size();
      // Unlike optionalize, this wraps without checking, so repeated negation nests AntiNodes.
      if (size > 0) {
        StatelessTextDecomposition.Node node = myCurrentNodes.get(size - 1);
        myCurrentNodes.set(size - 1, new StatelessTextDecomposition.AntiNode(node));
      }
    }
    
    void finish() {
      // Expects the outermost leave to have folded everything into at most one node; if the
      // template produced nothing, an empty TextNode is returned instead.
      assert myCurrentNodes.size() <= 1;
      if (myCurrentNodes.isEmpty()) myCurrentNodes.add(new StatelessTextDecomposition.TextNode(""));
    }
    
    @NotNull
    StatelessTextDecomposition.Node getResult() {
      finish();
      return myCurrentNodes.get(0);
    }
  }
  
  private final Builder myBuilder;
  private String myError;
  private final TextDecomposition.PatternFactory myPatternFactory;
  private final List<String> myPropSeparators;

  /**
   * Wraps both TemplateBuildingException, from parse errors or unknown types, and
   * PatternSyntaxException, from building a type's pattern, into InvalidTemplateException.
   */
  public static StatelessTextDecomposition.Node build(@NotNull String template, @NotNull TextDecomposition.PatternFactory patterns) throws StatelessTextDecomposition.InvalidTemplateException {

    try {
      StatelessTextDecompositionBuilder builder = new StatelessTextDecompositionBuilder(template, patterns);
      StatelessTextDecomposition.Node node = builder.getNode();
      StatelessTextDecomposition.FollowBuilder.buildFollow(node);
      return node;
    }
    catch (TemplateBuildingException e) {
      throw new StatelessTextDecomposition.InvalidTemplateException(e.getMessage());
    }
    catch (PatternSyntaxException e) {
      throw new StatelessTextDecomposition.InvalidTemplateException(e.getMessage());
    }
  }

  /**
   * The outermost mark is opened before parsing and closed after it, so top-level nodes end up as
   * one root. A false result from parse throws with the message stored by processError.
   */
  private StatelessTextDecompositionBuilder(@NotNull String template, @NotNull TextDecomposition.PatternFactory patterns) {
    myBuilder = new Builder();
    myPropSeparators = ContainerUtil.newArrayList();
    myPatternFactory = patterns;
    myBuilder.enter();
    if (!JdbcTemplateParser.parse(template, this)) {
      throw new TemplateBuildingException(myError);
    }
    myBuilder.leave();
  }

  @Override
  public void processString(@NotNull String s) {
    myBuilder.push(new StatelessTextDecomposition.TextNode(s));
  }

  @Override
  public void processGroupStart() {
    myBuilder.enter();
  }

  @Override
  public void processGroupFinish() {
    myBuilder.leave();
  }

  @Override
  public void processOptionality() {
    myBuilder.optionalize();
  }

  @Override
  public void processNegation() {
    myBuilder.negate();
  }
  
  @Override
  public void processParameter(@Nullable String name, @Nullable String type, @Nullable String defValue, @Nullable String configuration) {
    assert (type != null || name != null);
    // A type may carry a pattern override after its first slash: "int/\\d+" yields type "int" and
    // override "\\d+". If no type is given, the name is used as the type.
    int patIdx = type == null ? -1 : type.indexOf("/");
    String patternOverride = patIdx == -1 ? null : type.substring(patIdx + 1);
    if(patIdx != -1) type = type.substring(0, patIdx);
    pushParameter(name, ObjectUtils.chooseNotNull(type, name), patternOverride, defValue, configuration);
  }

  @Override
  public void processError(@NotNull String error) {
    myError = error;
  }

  @Override
  public void processListBranch() {
    // A branch separator closes the current branch mark and opens the next one, inside the list
    // mark opened by processListStart.
    myBuilder.leave();
    myBuilder.enter();
  }

  @Override
  public void processListStart(@NotNull String separator) {
    myPropSeparators.add(separator);
    // one mark for the whole list, one for its first branch
    myBuilder.enter();
    myBuilder.enter();
  }

  @Override
  public void processListFinish() {
    myBuilder.leave();
    // The inner leave closes the last branch before the list folds. Separators are popped from a
    // stack, so nested lists each keep their own.
    myBuilder.leaveList(myPropSeparators.remove(myPropSeparators.size() - 1));
  }

  @NotNull
  private Pattern getPatternOrThrow(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride) {
    Pattern checkPattern = myPatternFactory.getPattern(type, configuration, patternOverride);
    // A null from the factory means the type is unknown, which aborts the build.
    if (checkPattern == null) throw new TemplateBuildingException("Invalid type name: " + type);
    return checkPattern;
  }

  private void pushParameter(@Nullable String name, @NotNull String type, @Nullable String patternOverride, @Nullable String defValue, @Nullable String configuration) {
    StatelessTextDecomposition.ParameterNode node =
      new StatelessTextDecomposition.ParameterNode(name, type, defValue, configuration, getPatternOrThrow(type, configuration, patternOverride));
    myBuilder.push(node);
  }

  @NotNull
  private StatelessTextDecomposition.Node getNode() {
    return myBuilder.getResult();
  }

  /**
   * Thrown from the constructor and from parser callbacks; build converts it into
   * InvalidTemplateException.
   */
  public static class TemplateBuildingException extends RuntimeException {
    public TemplateBuildingException(@NotNull String msg) {
      super(msg);
    }
  }
}
