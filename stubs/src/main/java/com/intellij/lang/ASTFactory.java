// Stand-in for the host platform: creates tree nodes; a language may register its own factory (lang.ast.factory).
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILeafElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ASTFactory {
  @Nullable
  public LazyParseableElement createLazy(@NotNull ILazyParseableElementType type, CharSequence text) {
    return null;
  }

  @Nullable
  public CompositeElement createComposite(@NotNull IElementType type) {
    return null;
  }

  @Nullable
  public LeafElement createLeaf(@NotNull IElementType type, @NotNull CharSequence text) {
    return null;
  }

  @Nullable
  private static ASTFactory factoryFor(@NotNull IElementType type) {
    Language language = type.getLanguage();
    return language == Language.ANY ? null : LanguageASTFactory.INSTANCE.forLanguage(language);
  }

  @NotNull
  public static LazyParseableElement lazy(@NotNull ILazyParseableElementType type, CharSequence text) {
    ASTFactory factory = factoryFor(type);
    LazyParseableElement element = factory == null ? null : factory.createLazy(type, text);
    if (element != null) return element;
    ASTNode node = type.createNode(text);
    if (node instanceof LazyParseableElement) return (LazyParseableElement)node;
    return type instanceof IFileElementType ? new FileElement(type, text) : new LazyParseableElement(type, text);
  }

  @NotNull
  public static CompositeElement composite(@NotNull IElementType type) {
    if (type instanceof ICompositeElementType) return (CompositeElement)((ICompositeElementType)type).createCompositeNode();
    if (type == TokenType.CODE_FRAGMENT) throw new IllegalArgumentException("code fragments are made by their own factory");
    ASTFactory factory = factoryFor(type);
    CompositeElement element = factory == null ? null : factory.createComposite(type);
    return element != null ? element : new CompositeElement(type);
  }

  /**
   * Unlike the platform, which interns the text and marks the new whitespace node as generated,
   * this stub only creates the node.
   */
  @NotNull
  public static LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    if (type instanceof ILeafElementType) return (LeafElement)((ILeafElementType)type).createLeafNode(text);
    ASTFactory factory = factoryFor(type);
    LeafElement element = factory == null ? null : factory.createLeaf(type, text);
    return element != null ? element : new LeafPsiElement(type, text);
  }

  @NotNull
  public static LeafElement whitespace(@NotNull CharSequence text) {
    return new PsiWhiteSpaceImpl(text);
  }
}
