package com.intellij.database.dataSource.url.template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parsed URL template: a tree of nodes (text, parameters, groups, optional and negated parts,
 * lists) that is shared by every {@link TextDecomposition} made from it.
 * <p>
 * Each node gives three patterns. {@link Node#compilePattern()} matches exactly the texts the node
 * stands for; its capturing groups are numbered as TextDecompositionUtil.assignGroups numbers the
 * nodes (text, parameter, group and list entry nodes own a group, optional and negated parts share
 * the group of their content). {@link Node#compileIncrementalPattern()} adds that the text must go
 * on with what may follow the node (its follow, worked out by {@link FollowBuilder}), so a node can
 * be matched at the start of a half-typed URL. {@link Node#compileRecoverPattern()} takes all text
 * up to where the follow starts: the text that belongs to the node when the node does not match it.
 */
public class StatelessTextDecomposition implements StatelessParametersHolder {
  /**
   * \z is the very end of the input. Unlike $, it does not allow a final line terminator.
   */
  private static final String END = "\\z";

  public static class InvalidTemplateException extends Exception {
    public InvalidTemplateException(String message) {
      super(message);
    }
  }

  public abstract static class Node {
    private final Node[] myChildren;
    /**
     * Until FollowBuilder runs, every node is followed by the end of the text.
     */
    String myFollow = END;
    /**
     * Compiled lazily. Volatile, so another thread sees a fully built Pattern. Two threads may
     * both compile it, which costs only time because the result is the same.
     */
    private volatile Pattern myPattern;
    private volatile Pattern myIncrementalPattern;
    private volatile Pattern myRecoverPattern;
    /**
     * -1 means not counted yet.
     */
    private int myContainingGroups = -1;

    Node(@NotNull Node... children) {
      myChildren = children;
    }

    @NotNull
    public Node[] getChildren() {
      return myChildren;
    }

    /** The exact pattern, with the node's own capturing groups. */
    @NotNull
    abstract String buildPattern();

    /** A pattern for how the node's text starts, null when it has no text of its own. */
    @Nullable
    abstract String first();

    /** Whether the node may stand for empty text. */
    abstract boolean isNullable();

    /** Whether the node can be tried as a whole before its parts. */
    public boolean isEarlyMatchable() {
      return true;
    }

    @NotNull
    public String getFollow() {
      return myFollow;
    }

    @NotNull
    public Pattern compilePattern() {
      Pattern p = myPattern;
      if (p == null) myPattern = p = Pattern.compile(buildPattern());
      return p;
    }

    @NotNull
    public Pattern compileIncrementalPattern() {
      Pattern p = myIncrementalPattern;
      // FollowBuilder must run before the first call, because the pattern is cached with the
      // follow it saw then. For example a port node followed by "/" gives (\d{1,5})(?=\Q/\E),
      // which takes the port only when "/" comes next.
      if (p == null) myIncrementalPattern = p = Pattern.compile(buildPattern() + "(?=" + myFollow + ")");
      return p;
    }

    @NotNull
    public Pattern compileRecoverPattern() {
      Pattern p = myRecoverPattern;
      // Reluctant and DOTALL: it takes the shortest text, line breaks included, up to the first
      // place where the follow matches.
      if (p == null) myRecoverPattern = p = Pattern.compile("(?s:.*?)(?=" + myFollow + ")");
      return p;
    }

    /** The number of capturing groups of {@link #compilePattern()}. */
    public int getContainingGroups() {
      // Matching the empty string only serves to read groupCount, which the pattern alone fixes.
      if (myContainingGroups < 0) myContainingGroups = compilePattern().matcher("").groupCount();
      return myContainingGroups;
    }
  }

  public static class TextNode extends Node {
    private final String myText;

    public TextNode(@NotNull String text) {
      myText = text;
    }

    @NotNull
    public String getText() {
      return myText;
    }

    @NotNull
    @Override
    String buildPattern() {
      // Quoted, so characters such as '.' or '?' in the text match literally.
      return "(" + quote(myText) + ")";
    }

    @Override
    String first() {
      // Empty text gives null, since it cannot show where anything starts.
      return myText.isEmpty() ? null : quote(myText);
    }

    @Override
    boolean isNullable() {
      return myText.isEmpty();
    }
  }

  public static class ParameterNode extends Node {
    private final String myName;
    private final String myType;
    private final String myDefValue;
    private final String myConfiguration;
    private final Pattern myValuePattern;

    public ParameterNode(@Nullable String name, @NotNull String type, @Nullable String defValue, @Nullable String configuration,
                         @NotNull Pattern pattern) {
      myName = name;
      myType = type;
      myDefValue = defValue;
      myConfiguration = configuration;
      myValuePattern = pattern;
    }

    @Nullable
    public String getName() {
      return myName;
    }

    @NotNull
    public String getType() {
      return myType;
    }

    @Nullable
    public String getDefValue() {
      return myDefValue;
    }

    @Nullable
    public String getConfiguration() {
      return myConfiguration;
    }

    /** The pattern a value must match. */
    @NotNull
    public Pattern getValuePattern() {
      return myValuePattern;
    }

    @NotNull
    @Override
    String buildPattern() {
      return "(" + myValuePattern.pattern() + ")";
    }

    @Override
    String first() {
      // Non-capturing, so using it inside a follow adds no groups.
      return "(?:" + myValuePattern.pattern() + ")";
    }

    @Override
    boolean isNullable() {
      // The parameter can be empty when its pattern matches "", e.g. the user type [^:@/?;&]*.
      return myValuePattern.matcher("").matches();
    }
  }

  public static class CompositeNode extends Node {
    public CompositeNode(@NotNull Node[] children) {
      super(children);
    }

    @NotNull
    @Override
    String buildPattern() {
      StringBuilder b = new StringBuilder("(");
      for (Node child : getChildren()) b.append(child.buildPattern());
      return b.append(")").toString();
    }

    @Override
    String first() {
      // Collects the starts of the leading children up to and including the first one that cannot
      // be empty. For example [:{port}]/ gives ':' or '/'.
      List<String> firsts = new ArrayList<>();
      for (Node child : getChildren()) {
        addFirst(firsts, child);
        if (!child.isNullable()) break;
      }
      return firsts.isEmpty() ? null : alternatives(firsts);
    }

    @Override
    boolean isNullable() {
      for (Node child : getChildren()) {
        if (!child.isNullable()) return false;
      }
      return true;
    }
  }

  public static class OptionalNode extends Node {
    public OptionalNode(@NotNull Node node) {
      super(node);
    }

    @NotNull
    @Override
    String buildPattern() {
      // The child's groups keep their numbers either way; when the part is absent they are null.
      return "(?:" + getChildren()[0].buildPattern() + ")?";
    }

    @Override
    String first() {
      return getChildren()[0].first();
    }

    @Override
    boolean isNullable() {
      return true;
    }
  }

  /** The text at this place must not start with what the child describes; takes no text itself. */
  public static class AntiNode extends Node {
    public AntiNode(@NotNull Node node) {
      super(node);
    }

    @NotNull
    @Override
    String buildPattern() {
      // A lookahead: it tests the text without consuming any, so the node is nullable and has no
      // first.
      return "(?!" + getChildren()[0].buildPattern() + ")";
    }

    @Override
    String first() {
      return null;
    }

    @Override
    boolean isNullable() {
      return true;
    }

    @Override
    public boolean isEarlyMatchable() {
      return false;
    }
  }

  /** One alternative of a list entry; it owns a group around its content. */
  public static class ListChoiceNode extends Node {
    public ListChoiceNode(@NotNull Node node) {
      super(node);
    }

    @NotNull
    @Override
    String buildPattern() {
      return "(" + getChildren()[0].buildPattern() + ")";
    }

    @Override
    String first() {
      return getChildren()[0].first();
    }

    @Override
    boolean isNullable() {
      return getChildren()[0].isNullable();
    }
  }

  /** One list entry: any of the alternatives. */
  public static class ListChoicesNode extends Node {
    public ListChoicesNode(@NotNull ListChoiceNode[] choices) {
      super(choices);
    }

    @NotNull
    @Override
    String buildPattern() {
      StringBuilder b = new StringBuilder("(?:");
      Node[] children = getChildren();
      for (int i = 0; i < children.length; i++) {
        if (i > 0) b.append('|');
        b.append(children[i].buildPattern());
      }
      // Alternatives are tried in order, and the first that matches wins, not the longest.
      return b.append(")").toString();
    }

    @Override
    String first() {
      List<String> firsts = new ArrayList<>();
      for (Node child : getChildren()) addFirst(firsts, child);
      return firsts.isEmpty() ? null : alternatives(firsts);
    }

    @Override
    boolean isNullable() {
      for (Node child : getChildren()) {
        if (child.isNullable()) return true;
      }
      return false;
    }
  }

  /** Entries joined by a separator. */
  public static class ListNode extends Node {
    private final String mySeparator;

    public ListNode(@NotNull ListChoicesNode choice, @NotNull String separator) {
      super(choice);
      mySeparator = separator;
    }

    @NotNull
    public ListChoicesNode getChoice() {
      return (ListChoicesNode)getChildren()[0];
    }

    @NotNull
    public String getSeparator() {
      return mySeparator;
    }

    @NotNull
    @Override
    String buildPattern() {
      String entry = getChoice().buildPattern();
      // The entry pattern appears twice, so its groups do too. The first copy holds the first
      // entry, and the repeated copy holds only the last entry the '*' matched.
      return "(" + entry + "(?:" + quote(mySeparator) + entry + ")*)";
    }

    @Override
    String first() {
      return getChoice().first();
    }

    @Override
    boolean isNullable() {
      return getChoice().isNullable();
    }
  }

  /**
   * Works out for every node of a tree the pattern of what may follow it: the start of the next
   * sibling that takes text (and of the nullable ones before it), else what follows the parent; the
   * end of the text after the whole tree. A list entry is followed by the separator or by the end of
   * the list's text (lists are matched on their own text), the content of an entry by its end.
   */
  public static final class FollowBuilder {
    private FollowBuilder() {
    }

    public static void buildFollow(@NotNull Node root) {
      setFollow(root, END);
    }

    private static void setFollow(@NotNull Node node, @NotNull String follow) {
      node.myFollow = follow;
      Node[] children = node.getChildren();
      if (node instanceof ListNode) {
        // For example, separator "&" gives (?:\Q&\E|\z).
        String entryFollow = alternatives(List.of(quote(((ListNode)node).getSeparator()), END));
        ListChoicesNode choices = ((ListNode)node).getChoice();
        choices.myFollow = entryFollow;
        for (Node choice : choices.getChildren()) {
          choice.myFollow = entryFollow;
          // The list's own follow is not passed down into entry content.
          setFollow(choice.getChildren()[0], END);
        }
      }
      else if (node instanceof CompositeNode) {
        for (int i = 0; i < children.length; i++) {
          List<String> firsts = new ArrayList<>();
          boolean toEnd = true;
          // Collects the starts of the following siblings until one cannot be empty. If all of
          // them can be empty, the parent's follow applies too.
          for (int j = i + 1; j < children.length; j++) {
            addFirst(firsts, children[j]);
            if (!children[j].isNullable()) {
              toEnd = false;
              break;
            }
          }
          if (toEnd) firsts.add(follow);
          // For example, in {host}[:{port}]/{database} the host is followed by ':' or '/'.
          setFollow(children[i], alternatives(firsts));
        }
      }
      else {
        // Other nodes hand their own follow to their children unchanged.
        for (Node child : children) setFollow(child, follow);
      }
    }
  }

  @NotNull
  public static StatelessTextDecomposition build(@NotNull String template, @NotNull TextDecomposition.PatternFactory patterns)
    throws InvalidTemplateException {
    return new StatelessTextDecomposition(StatelessTextDecompositionBuilder.build(template, patterns));
  }

  private final Node myRoot;
  private final Map<String, ParameterNode> myParameters = new LinkedHashMap<>();

  public StatelessTextDecomposition(@NotNull Node root) {
    myRoot = root;
    collectParameters(root);
  }

  private void collectParameters(@NotNull Node node) {
    if (node instanceof ParameterNode) {
      String name = ((ParameterNode)node).getName();
      // The first occurrence of a name wins. A later parameter with the same name, and unnamed
      // parameters, are not listed.
      if (name != null) myParameters.putIfAbsent(name, (ParameterNode)node);
    }
    for (Node child : node.getChildren()) collectParameters(child);
  }

  @NotNull
  public Node getRoot() {
    return myRoot;
  }

  /** Whether the whole text fits the template. */
  public boolean isTextValid(@NotNull String text) {
    // matches() requires the whole text, not just a prefix.
    return myRoot.compilePattern().matcher(text).matches();
  }

  @NotNull
  @Override
  public List<String> getParameters() {
    // An unmodifiable copy, in template order.
    return Collections.unmodifiableList(new ArrayList<>(myParameters.keySet()));
  }

  @Nullable
  @Override
  public String getParameterType(@NotNull String name) {
    ParameterNode p = myParameters.get(name);
    return p == null ? null : p.getType();
  }

  @Nullable
  @Override
  public String getParameterDefValue(@NotNull String name) {
    ParameterNode p = myParameters.get(name);
    return p == null ? null : p.getDefValue();
  }

  @Nullable
  @Override
  public String getParameterConfig(@NotNull String name) {
    ParameterNode p = myParameters.get(name);
    return p == null ? null : p.getConfiguration();
  }

  @Override
  public boolean isParameterValueValid(@NotNull String paramName, @NotNull String value) {
    ParameterNode p = myParameters.get(paramName);
    return p != null && p.getValuePattern().matcher(value).matches();
  }

  private static void addFirst(@NotNull List<String> firsts, @NotNull Node node) {
    String first = node.first();
    if (first != null) firsts.add(first);
  }

  @NotNull
  private static String alternatives(@NotNull List<String> patterns) {
    // An empty list gives (?!), which never matches.
    if (patterns.isEmpty()) return "(?!)";
    if (patterns.size() == 1) return patterns.get(0);
    return "(?:" + String.join("|", patterns) + ")";
  }

  @NotNull
  private static String quote(@NotNull String text) {
    // Empty text adds nothing to the pattern instead of an empty \Q\E pair.
    return text.isEmpty() ? "" : Pattern.quote(text);
  }
}
