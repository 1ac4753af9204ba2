// Stand-in for the host platform: a light syntax tree (type and offsets per node, parent and children).
package com.intellij.lang;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the platform class, which is built with a char table and exposes it through getCharTable,
 * this stub has neither.
 */
public abstract class LighterAST {
  @NotNull
  public abstract LighterASTNode getRoot();

  @Nullable
  public abstract LighterASTNode getParent(@NotNull LighterASTNode node);

  @NotNull
  public abstract List<LighterASTNode> getChildren(@NotNull LighterASTNode parent);

  /**
   * The light view of a built tree: each node of the tree stands for itself once (the same object on
   * every call), with the node's type and offsets.
   */
  @NotNull
  public static LighterAST over(@NotNull ASTNode root) {
    return new NodeTree(root);
  }

  private static final class NodeTree extends LighterAST {
    private final Map<ASTNode, Node> myNodes = new IdentityHashMap<>();
    private final Node myRoot;

    NodeTree(@NotNull ASTNode root) {
      myRoot = wrap(root);
    }

    private synchronized Node wrap(@NotNull ASTNode node) {
      return myNodes.computeIfAbsent(node, Node::new);
    }

    @NotNull
    @Override
    public LighterASTNode getRoot() {
      return myRoot;
    }

    @Nullable
    @Override
    public LighterASTNode getParent(@NotNull LighterASTNode node) {
      ASTNode parent = ((Node)node).myNode.getTreeParent();
      return parent == null ? null : wrap(parent);
    }

    @NotNull
    @Override
    public List<LighterASTNode> getChildren(@NotNull LighterASTNode parent) {
      List<LighterASTNode> result = new ArrayList<>();
      for (ASTNode child = ((Node)parent).myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        result.add(wrap(child));
      }
      return result;
    }
  }

  private static final class Node implements LighterASTNode {
    final ASTNode myNode;

    Node(@NotNull ASTNode node) {
      myNode = node;
    }

    @Override
    public com.intellij.psi.tree.IElementType getTokenType() {
      return myNode.getElementType();
    }

    @Override
    public int getStartOffset() {
      return myNode.getStartOffset();
    }

    @Override
    public int getEndOffset() {
      return myNode.getStartOffset() + myNode.getTextLength();
    }

    @Override
    public String toString() {
      return myNode.getElementType() + "[" + getStartOffset() + "," + getEndOffset() + "]";
    }
  }
}
