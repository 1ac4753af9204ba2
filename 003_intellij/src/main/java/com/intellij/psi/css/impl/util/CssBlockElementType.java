package com.intellij.psi.css.impl.util;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.lexing.CssLexer;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Type of a "{ declarations }" block. The main parse collapses the block into one node; its declarations are parsed
 * when its children are first asked for.
 */
public class CssBlockElementType extends ILazyParseableElementType {
  /**
   * Root of the throw-away tree a block is parsed into; only its children move into the block node.
   */
  public static final IElementType HOLDER = new IElementType("CSS_BLOCK_HOLDER", Language.ANY);
  public static final IElementType PAGE_HOLDER = new IElementType("CSS_PAGE_BLOCK_HOLDER", Language.ANY);
  public static final IElementType HOLDER_STYLESHEET = new IElementType("CSS_STYLESHEET_HOLDER", Language.ANY);

  public CssBlockElementType(@NotNull String debugName) {
    super(debugName, CSSLanguage.INSTANCE);
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    // PSI outside any file has no project, so the builder is then made directly from the CSS
    // parser definition.
    Project project = psi.getContainingFile() != null ? psi.getContainingFile().getProject() : null;
    PsiBuilder builder = project != null
                         ? PsiBuilderFactory.getInstance().createBuilder(project, chameleon, new CssLexer(), getLanguageForParser(psi), chameleon.getChars())
                         : PsiBuilderFactory.getInstance().createBuilder(new com.intellij.lang.css.CSSParserDefinition(), new CssLexer(), chameleon.getChars());
    // The page block type is told apart only by its debug name. It parses under PAGE_HOLDER, and
    // every other block parses under HOLDER.
    boolean page = "CSS_PAGE_BLOCK".equals(toString());
    // Only the first child of the holder is returned; that node and its following siblings become
    // the block's content.
    return new CssParser2().parse(page ? PAGE_HOLDER : HOLDER, builder).getFirstChildNode();
  }

  @NotNull
  @Override
  protected Language getLanguageForParser(PsiElement psi) {
    Language language = psi != null ? psi.getLanguage() : null;
    // CSS dialects keep their own language for the parse, and any other or missing language falls
    // back to plain CSS.
    return language != null && language.isKindOf(CSSLanguage.INSTANCE) ? language : CSSLanguage.INSTANCE;
  }
}
