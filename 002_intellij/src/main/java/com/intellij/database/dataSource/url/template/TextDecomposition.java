package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One URL text laid over a {@link StatelessTextDecomposition}: which text each node took, which
 * optional parts and list entries are present, and which stretches of the text fit nowhere ("bad"
 * text, kept so that the text reads back as it was typed).
 */
public class TextDecomposition {
  /** Gives the pattern of a parameter type: null for an unknown type. */
  public interface PatternFactory {
    @Nullable
    Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride);
  }

  private final StatelessTextDecomposition myStateless;
  private final TextDecompositionNodes.MatchableRoot myRoot;

  public TextDecomposition(@NotNull StatelessTextDecomposition stateless) {
    myStateless = stateless;
    // Built with no text (a null match). Stray bad groups are dropped, and the present flags then
    // follow what matched.
    myRoot = new TextDecompositionNodes.MatchableRoot(TextDecompositionNodes.create(stateless.getRoot()));
    myRoot.setMatch(null);
    TextDecompositionUtil.purgeBadGroups(myRoot.getRoot());
    updateEnabled();
  }

  /** Takes a text; a text that does not fit the template is read tolerantly. */
  public void setText(@NotNull String text) {
    // A text the template accepts is matched whole. Any other text is read tolerantly and keeps
    // its unfitting stretches as bad text.
    if (myStateless.isTextValid(text)) {
      myRoot.setMatch(text);
      TextDecompositionUtil.purgeBadGroups(myRoot.getRoot());
      updateEnabled();
      // Runs after updateEnabled, because that call decides which optional parts and entries are
      // absent, and this reset goes by those flags.
      TextDecompositionUtil.resetDisabledMatchables(myRoot.getRoot());
    }
    else {
      setTextTolerantly(text);
    }
  }

  /** Reads what fits the template; the rest is kept as bad text. */
  public void setTextTolerantly(@NotNull String text) {
    // Unlike setText, bad groups are not purged here, since they hold the typed text that fits
    // nowhere.
    myRoot.matchIncrementally(text, null);
    updateEnabled();
  }

  @NotNull
  public String getText() {
    StringBuilder b = new StringBuilder();
    TextDecompositionUtil.buildText(b, myRoot.getRoot());
    TextDecompositionNodes.BadGroup end = myRoot.getEndBadGroup();
    // The end bad group is appended only when no node holds it, so its text is never written
    // twice. Its range is then set to where it landed: a built text of 9 chars plus "xy" gives
    // 9..11.
    if (end != null && !collectBadGroups().contains(end)) {
      int start = b.length();
      b.append(end.getBadText());
      end.setRange(start, b.length());
    }
    return b.toString();
  }

  public boolean isValid() {
    return getInvalidRanges().isEmpty() && myStateless.isTextValid(getText());
  }

  @NotNull
  public List<TextRange> getInvalidRanges() {
    // Called for its side effect: building the text sets the bad group ranges, so the ranges read
    // below are current.
    getText();
    List<TextRange> ranges = new ArrayList<>(TextDecompositionUtil.extractBadRanges(myRoot.getRoot()));
    TextDecompositionNodes.BadGroup end = myRoot.getEndBadGroup();
    // A from of -1 means the group has no place in the built text. A range that is already listed
    // is not added again.
    if (end != null && end.getFrom() != -1) {
      TextRange range = TextRange.create(end.getFrom(), end.getTo());
      if (!ranges.contains(range)) ranges.add(range);
    }
    return ranges;
  }

  /** Marks the parameters whose values do not match their patterns as bad text. */
  public void validateParameters() {
    for (TextDecompositionNodes.ParameterSNode p : parameters(myRoot.getRoot())) {
      String text = p.getText();
      // Empty values are never marked, and a parameter that already has a bad group keeps it.
      if (!text.isEmpty() && p.getBadGroup() == null && !p.getStateless().getValuePattern().matcher(text).matches()) {
        p.setBadGroup(new TextDecompositionNodes.BadGroup(text));
      }
    }
  }

  @Nullable
  public TextRange getParameterRange(@NotNull String name) {
    // Rebuilds the text first so the offsets are current. A from of -1 means the parameter is not
    // in the text.
    getText();
    TextDecompositionNodes.ParameterSNode p = findParameter(name);
    return p == null || p.getFrom() == -1 ? null : TextRange.create(p.getFrom(), p.getTo());
  }

  /** The value ("" when it has none), null when the template has no such parameter. */
  @Nullable
  public String getParameter(@NotNull String name) {
    // Only the first occurrence in traversal order is read.
    TextDecompositionNodes.ParameterSNode p = findParameter(name);
    return p == null ? null : p.getText();
  }

  /**
   * Sets every occurrence of the parameter; the text is rebuilt from the template (bad text goes)
   * and the optional parts and list entries around the parameter are present exactly when a
   * parameter inside them has a value.
   */
  public void setParameter(@NotNull String name, @NotNull String value) {
    // All bad text goes first, so the text afterwards comes from the template alone.
    TextDecompositionUtil.purgeBadGroups(myRoot.getRoot());
    myRoot.setStartBadGroup(null);
    myRoot.setEndBadGroup(null);
    for (TextDecompositionNodes.ParameterSNode p : parameters(myRoot.getRoot())) {
      if (!name.equals(p.getName())) continue;
      p.setText(value);
      List<TextDecompositionNodes.SNode> path = new ArrayList<>();
      // The path holds the ancestors of the parameter, root first, without the parameter itself.
      if (!findPath(myRoot.getRoot(), p, path)) continue;
      // Each enclosing part is present exactly when some parameter inside it has a value. Setting
      // "" therefore removes a part whose other parameters are empty too.
      for (TextDecompositionNodes.SNode node : path) {
        if (node instanceof TextDecompositionNodes.OptionalSNode) {
          ((TextDecompositionNodes.OptionalSNode)node).setEnabled(hasValue(node));
        }
        else if (node instanceof TextDecompositionNodes.ListChoiceSNode) {
          ((TextDecompositionNodes.ListChoiceSNode)node).setEnabled(hasValue(node));
        }
      }
    }
  }

  /** The value of the first present list entry whose first parameter is the key (ignoring case). */
  @Nullable
  public String findProperty(@NotNull String key) {
    for (TextDecompositionNodes.SNode node : TextDecompositionUtil.traverse(myRoot.getRoot())) {
      if (!(node instanceof TextDecompositionNodes.ListChoiceSNode) || !((TextDecompositionNodes.ListChoiceSNode)node).isEnabled()) continue;
      List<TextDecompositionNodes.ParameterSNode> params = parameters(node);
      // An entry needs at least two parameters, key then value. The first present match in
      // traversal order wins.
      if (params.size() >= 2 && key.equalsIgnoreCase(params.get(0).getText())) {
        return params.get(1).getText();
      }
    }
    return null;
  }

  /**
   * Optional parts are present when they matched. List entries are also present when tolerant
   * reading left text in them.
   */
  private void updateEnabled() {
    for (TextDecompositionNodes.SNode node : TextDecompositionUtil.traverse(myRoot.getRoot())) {
      if (node instanceof TextDecompositionNodes.OptionalSNode) {
        ((TextDecompositionNodes.OptionalSNode)node).setEnabled(node.isMatched());
      }
      else if (node instanceof TextDecompositionNodes.ListChoiceSNode) {
        // a tolerantly read entry is not matched as a whole, but its parts took text or bad text
        ((TextDecompositionNodes.ListChoiceSNode)node).setEnabled(node.isMatched() || tookText(node));
      }
    }
  }

  /**
   * The node's own isMatched is skipped because the caller checks it, but the node's own bad
   * groups still count.
   */
  private static boolean tookText(@NotNull TextDecompositionNodes.SNode node) {
    for (TextDecompositionNodes.SNode n : TextDecompositionUtil.traverse(node)) {
      if (n != node && n.isMatched()) return true;
      if (n instanceof TextDecompositionNodes.Badable && ((TextDecompositionNodes.Badable)n).getBadGroup() != null) return true;
      if (n instanceof TextDecompositionNodes.StartEndBadable &&
          (((TextDecompositionNodes.StartEndBadable)n).getStartBadGroup() != null ||
           ((TextDecompositionNodes.StartEndBadable)n).getEndBadGroup() != null)) {
        return true;
      }
    }
    return false;
  }

  @Nullable
  private TextDecompositionNodes.ParameterSNode findParameter(@NotNull String name) {
    for (TextDecompositionNodes.ParameterSNode p : parameters(myRoot.getRoot())) {
      if (name.equals(p.getName())) return p;
    }
    return null;
  }

  @NotNull
  private static List<TextDecompositionNodes.ParameterSNode> parameters(@NotNull TextDecompositionNodes.SNode root) {
    return TextDecompositionUtil.traverse(root).filter(TextDecompositionNodes.ParameterSNode.class).toList();
  }

  private static boolean hasValue(@NotNull TextDecompositionNodes.SNode node) {
    for (TextDecompositionNodes.ParameterSNode p : parameters(node)) {
      if (!p.getText().isEmpty()) return true;
    }
    return false;
  }

  /**
   * Depth-first, comparing by identity. On success, path holds from and every node down to the
   * target's parent. On failure, path is as it was on entry.
   */
  private static boolean findPath(@NotNull TextDecompositionNodes.SNode from, @NotNull TextDecompositionNodes.SNode target,
                                  @NotNull List<TextDecompositionNodes.SNode> path) {
    if (from == target) return true;
    path.add(from);
    for (TextDecompositionNodes.SNode child : from.children()) {
      if (findPath(child, target, path)) return true;
    }
    path.remove(path.size() - 1);
    return false;
  }

  @NotNull
  private Set<TextDecompositionNodes.BadGroup> collectBadGroups() {
    // Held by identity, because getText asks whether this very group object is owned by a node.
    Set<TextDecompositionNodes.BadGroup> groups = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    for (TextDecompositionNodes.SNode node : TextDecompositionUtil.traverse(myRoot.getRoot())) {
      if (node instanceof TextDecompositionNodes.Badable) {
        ContainerUtil.addIfNotNull(groups, ((TextDecompositionNodes.Badable)node).getBadGroup());
      }
      if (node instanceof TextDecompositionNodes.StartEndBadable) {
        ContainerUtil.addIfNotNull(groups, ((TextDecompositionNodes.StartEndBadable)node).getStartBadGroup());
        ContainerUtil.addIfNotNull(groups, ((TextDecompositionNodes.StartEndBadable)node).getEndBadGroup());
      }
    }
    return groups;
  }
}
