// Stand-in for the host platform: the type of a node whose text is parsed when its children are first asked for.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.PsiParser;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ILazyParseableElementType extends IElementType {
  /** The language to parse a chameleon's text with, kept on the node or on its builder. */
  public static final Key<Language> LANGUAGE_KEY = Key.create("LANGUAGE_KEY");

  public ILazyParseableElementType(@NotNull String debugName) {
    this(debugName, null);
  }

  public ILazyParseableElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  protected ILazyParseableElementType(@NotNull String debugName, @Nullable Language language, boolean register) {
    super(debugName, language, register);
  }

  /** Parses the chameleon's text; returns the first of the nodes that become its children. */
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    PsiElement psi = chameleon.getPsi();
    if (psi == null) {
      ASTNode parent = chameleon.getTreeParent();
      psi = parent == null ? null : parent.getPsi();
    }
    return doParseContents(chameleon, psi);
  }

  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    return parseLight(chameleon).getTreeBuilt().getFirstChildNode();
  }

  /** Runs this language's parser over the chameleon's text and returns the builder that holds the result. */
  public PsiBuilder parseLight(ASTNode chameleon) {
    PsiElement psi = chameleon.getPsi();
    if (psi == null && chameleon.getTreeParent() != null) psi = chameleon.getTreeParent().getPsi();
    Project project = psi == null ? null : projectOf(psi);
    Language language = getLanguageForParser(psi);
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null) throw new IllegalStateException("No parser definition for " + language);
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon, null, language, chameleon.getChars());
    PsiParser parser = definition.createParser(project);
    if (parser instanceof LightPsiParser) ((LightPsiParser)parser).parseLight(this, builder);
    else parser.parse(this, builder);
    return builder;
  }

  @Nullable
  private static Project projectOf(@NotNull PsiElement psi) {
    PsiFile file = psi.getContainingFile();
    if (file == null) return null;
    // Here an exception from getProject leaves the project null and parsing goes on; the platform
    // calls psi.getProject() directly.
    try {
      return file.getProject();
    }
    catch (RuntimeException e) {
      return null;
    }
  }

  @NotNull
  protected Language getLanguageForParser(@Nullable PsiElement psi) {
    return getLanguage();
  }

  @Nullable
  public ASTNode createNode(CharSequence text) {
    return null;
  }

  public boolean isParsable(@NotNull CharSequence buffer, @NotNull Language fileLanguage, @NotNull Project project) {
    return false;
  }

  public boolean reuseCollapsedTokens() {
    return false;
  }

  /** For the tree builder: a node of this type for the given text. */
  @NotNull
  public static LazyParseableElement lazyNode(@NotNull ILazyParseableElementType type, CharSequence text) {
    return com.intellij.lang.ASTFactory.lazy(type, text);
  }
}
