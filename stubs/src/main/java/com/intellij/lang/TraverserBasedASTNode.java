// Stand-in for the host platform: a read-only AST node over a light tree (made by SQL script reading).
package com.intellij.lang;

public abstract class TraverserBasedASTNode<N> implements ASTNode {
  @Override
  public Object clone() {
    throw new UnsupportedOperationException("read-only node");
  }
}
