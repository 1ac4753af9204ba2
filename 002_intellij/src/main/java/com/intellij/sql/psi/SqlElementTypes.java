package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * All shared SQL token and node types in one place, plus the node type of statements kept
 * unparsed.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
  /**
   * Wraps a statement or block that is kept as an unparsed run of tokens.
   */
  IElementType SQL_DUMMY_BLOCK = new DummyBlockType();

  /**
   * The dummy block builds its own plain node, so no dialect element factory has to know it.
   */
  class DummyBlockType extends IElementType implements ICompositeElementType {
    private DummyBlockType() {
      super("SQL_DUMMY_BLOCK", SqlLanguage.INSTANCE, false);
    }

    @NotNull
    @Override
    public ASTNode createCompositeNode() {
      return new CompositePsiElement(this) {
      };
    }
  }
}
