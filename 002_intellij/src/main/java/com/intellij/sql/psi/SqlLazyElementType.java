package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A SQL node parsed only when its content is first needed (e.g. a routine body in another
 * language). Subclasses parse the chameleon's text with their own builder.
 */
public abstract class SqlLazyElementType extends ILazyParseableElementType {
  /** The language the content of a lazy node is parsed in, kept on the builder or the node. */
  public static final Key<Language> LANGUAGE_KEY = Key.create("SQL_LAZY_ELEMENT_LANGUAGE");

  /**
   * Lazy content is parsed in the language given here.
   */
  protected SqlLazyElementType(@NotNull @NonNls String debugName, @NotNull Language language) {
    super(debugName, language);
  }

  /** Parses the chameleon's text; the built tree's root wraps the content. */
  public abstract PsiBuilder parseLight(ASTNode chameleon);

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    // Skips the builder's root and returns its first child, because the root only wraps the
    // content.
    return parseLight(chameleon).getTreeBuilt().getFirstChildNode();
  }
}
