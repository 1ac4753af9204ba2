// Stand-in for the host platform: helpers over AST nodes (sibling search, last leaf, forced parsing).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TreeUtil {
  private TreeUtil() {
  }

  /** The first node of the given type among {@code sibling} and the siblings after it. */
  @Nullable
  public static ASTNode findSibling(@Nullable ASTNode sibling, @NotNull IElementType type) {
    for (ASTNode n = sibling; n != null; n = n.getTreeNext()) {
      if (n.getElementType() == type) return n;
    }
    return null;
  }

  /** The nearest node of the given type among {@code sibling} and the siblings before it. */
  @Nullable
  public static ASTNode findSiblingBackward(@Nullable ASTNode sibling, @NotNull IElementType type) {
    for (ASTNode n = sibling; n != null; n = n.getTreePrev()) {
      if (n.getElementType() == type) return n;
    }
    return null;
  }

  /** The last leaf under the node (the node itself when it has no children). */
  @Nullable
  public static ASTNode findLastLeaf(@Nullable ASTNode element) {
    if (element == null) return null;
    ASTNode last = element.getLastChildNode();
    while (last != null) {
      element = last;
      last = element.getLastChildNode();
    }
    return element;
  }

  /** The deepest last descendant of the node (the node itself when it has no children). */
  @Nullable
  public static ASTNode getLastChild(@Nullable ASTNode element) {
    ASTNode child = element;
    while (child != null) {
      ASTNode last = child.getLastChildNode();
      if (last == null) return child;
      child = last;
    }
    return null;
  }

  @Nullable
  public static FileElement getFileElement(@NotNull TreeElement element) {
    return element.getFileElement();
  }

  /** Parses every lazy node below {@code node}, so the whole tree is built. */
  public static void ensureParsed(@Nullable ASTNode node) {
    if (node == null) return;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      ensureParsed(child);
    }
  }
}
