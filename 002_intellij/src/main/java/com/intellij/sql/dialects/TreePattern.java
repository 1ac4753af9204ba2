package com.intellij.sql.dialects;

import org.jetbrains.annotations.NotNull;

/**
 * A pattern over the tree of database objects (data source, database, schema, ...): which names
 * of which kinds are in scope. It is a wildcard root whose groups hold, per object kind, the
 * accepted names and their own child patterns. Patterns are immutable and compared by value.
 */
public final class TreePattern {
  /** Matches nothing: the root has no groups. */
  public static final TreePattern EMPTY = new TreePattern(TreePatternNode.NO_GROUPS);

  @NotNull
  public final TreePatternNode<TreePatternNode.NegativeNaming> root;

  public TreePattern(@NotNull TreePatternNode<TreePatternNode.NegativeNaming> root) {
    this.root = root;
  }

  public TreePattern(@NotNull TreePatternNode.Group... groups) {
    // Builds the usual shape: a wildcard root that holds the given groups.
    this(new TreePatternNode<>(TreePatternNode.NegativeNaming.WILDCARD, groups));
  }

  public boolean isEmpty() {
    // Empty means the root has no groups at all; a single group, whatever it names, makes the
    // pattern non-empty.
    return root.groups.length == 0;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash rest entirely on the root node, so TreePatternNode must compare by value
    // for patterns to do so.
    return this == o || o instanceof TreePattern && root.equals(((TreePattern)o).root);
  }

  @Override
  public int hashCode() {
    return root.hashCode();
  }

  /** E.g. {@code [data source: ds1 {database: db {schema: *, -s2}}]}. */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("[");
    appendGroups(sb, root.groups);
    return sb.append("]").toString();
  }

  private static void appendGroups(StringBuilder sb, TreePatternNode.Group[] groups) {
    for (int i = 0; i < groups.length; i++) {
      TreePatternNode.Group group = groups[i];
      if (i > 0) sb.append("; ");
      sb.append(group.kind.name().toLowerCase()).append(": ");
      boolean first = true;
      // A group may lack positive children or the negative child; whichever is null is skipped.
      if (group.positiveChildren != null) {
        for (TreePatternNode<TreePatternNode.PositiveNaming> child : group.positiveChildren) {
          if (!first) sb.append(", ");
          first = false;
          appendNode(sb, child);
        }
      }
      if (group.negativeChild != null) {
        // The negative child is always printed after the positive ones.
        if (!first) sb.append(", ");
        appendNode(sb, group.negativeChild);
      }
    }
  }

  private static void appendNode(StringBuilder sb, TreePatternNode<?> node) {
    sb.append(node.naming);
    // Child groups are printed in braces only when the node has any.
    if (node.groups.length > 0) {
      sb.append(" {");
      appendGroups(sb, node.groups);
      sb.append("}");
    }
  }
}
