/*
 * Builds CSS PSI from text. Each creator wraps the fragment in a minimal stylesheet, ruleset or
 * declaration, parses it as a throwaway file through PsiFileFactory, and takes out the first
 * element of the wanted type. The creators chain: createTerm goes through createProperty, then
 * createRuleset and createStylesheet, down to createDummyFile. A null language or one not derived
 * from CSS falls back to plain CSS, and a fragment that yields no element of the wanted type
 * raises IllegalArgumentException.
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes CSS elements from text by parsing a small stylesheet in the wanted language and taking the element out.
 */
public class CssElementFactory {
  private final Project myProject;

  public CssElementFactory(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static CssElementFactory getInstance(@NotNull Project project) {
    CssElementFactory service = project.getService(CssElementFactory.class);
    // When the project has no registered service, a new factory bound to the project is created
    // for this call.
    return service != null ? service : new CssElementFactory(project);
  }

  @NotNull
  public StylesheetFile createDummyFile(@NotNull String text, @Nullable Language language) {
    // Only CSS or a language derived from it is kept; anything else, including null, is parsed as
    // plain CSS.
    Language lang = language != null && language.isKindOf(CSSLanguage.INSTANCE) ? language : CSSLanguage.INSTANCE;
    // The file name is fixed; the language argument, not the extension, chooses the parser.
    PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("_dummy_.css", lang, text);
    if (!(file instanceof StylesheetFile)) throw new IllegalArgumentException("Not a stylesheet: " + text);
    return (StylesheetFile)file;
  }

  @NotNull
  public CssStylesheet createStylesheet(@NotNull String text, @Nullable Language language) {
    CssStylesheet stylesheet = createDummyFile(text, language).getStylesheet();
    if (stylesheet == null) throw new IllegalArgumentException("Cannot create stylesheet from: " + text);
    return stylesheet;
  }

  /** A simple selector ("div", ".box", "a:hover") made from its text. */
  @NotNull
  public CssSimpleSelector createSimpleSelector(@NotNull String text, @Nullable Language language) {
    // An empty block is appended so the text parses as a selector: "a:hover" becomes "a:hover {}",
    // and the first simple selector found is returned.
    return find(createRuleset(text + " {}", language), CssSimpleSelector.class, text);
  }

  @NotNull
  public CssRuleset createRuleset(@NotNull String text, @Nullable Language language) {
    return find(createStylesheet(text, language), CssRuleset.class, text);
  }

  @NotNull
  public CssRuleset createRuleset(@NotNull String selector, @NotNull CssDeclaration[] declarations, @Nullable Language language) {
    // Declarations are copied by their text, each followed by ';': selector "p" with a declaration
    // "color: red" gives "p {color: red;}".
    StringBuilder text = new StringBuilder(selector).append(" {");
    for (CssDeclaration declaration : declarations) {
      text.append(declaration.getText()).append(';');
    }
    return createRuleset(text.append('}').toString(), language);
  }

  @NotNull
  public CssDeclaration createProperty(@NotNull String name, @NotNull String value, @Nullable Language language) {
    // The pair is placed in a throwaway rule: name "color" with value "red" parses as "a {color:
    // red}", and the block's first declaration is returned.
    CssRuleset ruleset = createRuleset("a {" + name + ": " + value + "}", language);
    CssBlock block = ruleset.getBlock();
    CssDeclaration[] declarations = block != null ? block.getDeclarations() : CssDeclaration.EMPTY_ARRAY;
    if (declarations.length == 0) throw new IllegalArgumentException("Cannot create property from: " + name + ": " + value);
    return declarations[0];
  }

  /**
   * A ";" token to separate declarations.
   */
  @NotNull
  public PsiElement createSemicolon(@Nullable Language language) {
    CssBlock block = createRuleset("a {b: c;}", language).getBlock();
    // The ';' is taken as the next sibling of the first declaration, and the text check below
    // throws if that sibling is something else.
    PsiElement semicolon = block != null && block.getDeclarations().length > 0 ? block.getDeclarations()[0].getNextSibling() : null;
    if (semicolon == null || !";".equals(semicolon.getText())) throw new IllegalStateException("Cannot create ';'");
    return semicolon;
  }

  /**
   * An import list holding the given @import text.
   */
  @NotNull
  public CssImportList createImportList(@Nullable Language language, @NotNull String importText) {
    CssImportList list = createStylesheet(importText, language).getImportList();
    if (list == null) throw new IllegalArgumentException("Cannot create import list from: " + importText);
    return list;
  }

  @NotNull
  public CssTerm createTerm(@NotNull String text, @Nullable Language language) {
    // The text is parsed as the value of a property named "a", and only the first term of the
    // resulting list is returned, so extra terms are dropped.
    CssTermList value = createProperty("a", text, language).getValue();
    CssTerm[] terms = value != null ? value.getTerms() : CssTerm.EMPTY_ARRAY;
    if (terms.length == 0) throw new IllegalArgumentException("Cannot create term from: " + text);
    return terms[0];
  }

  @NotNull
  public CssString createString(char quote, @NotNull String value, @Nullable Language language) {
    // The quote and the value are joined with no escaping: '"' and abc give "abc", which is parsed
    // as a term.
    CssTerm term = createTerm(quote + value + quote, language);
    return find(term, CssString.class, value);
  }

  @NotNull
  public CssFunction createFunction(@NotNull String name, @Nullable Language language) {
    // The name becomes an empty call, so "rgb" is parsed as "rgb()".
    return find(createTerm(name + "()", language), CssFunction.class, name);
  }

  @NotNull
  public CssPseudoSelector createPseudoSelector(@NotNull String text, @Nullable Language language) {
    // The text is used as a whole selector and so carries its own colon, as in "a:hover {}"; the
    // first pseudo selector in it is returned.
    return find(createRuleset(text + " {}", language), CssPseudoSelector.class, text);
  }

  @NotNull
  public CssMediaFeature createMediaFeature(@NotNull String name, @NotNull String value, @Nullable Language language) {
    // The pair is wrapped in an empty media rule, so "min-width" and "100px" give "@media
    // (min-width: 100px) {}".
    return find(createStylesheet("@media (" + name + ": " + value + ") {}", language), CssMediaFeature.class, name);
  }

  @NotNull
  private static <T extends PsiElement> T find(@NotNull PsiElement root, @NotNull Class<T> aClass, @NotNull String text) {
    // Returns the first descendant of the type in document order; the text argument only feeds the
    // error message.
    T element = PsiTreeUtil.findChildOfType(root, aClass);
    if (element == null) throw new IllegalArgumentException("Cannot create " + aClass.getSimpleName() + " from: " + text);
    return element;
  }
}
