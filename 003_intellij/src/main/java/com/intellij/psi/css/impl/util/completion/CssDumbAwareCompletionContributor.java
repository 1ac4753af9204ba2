/*
 * Offers CSS code completion by binding PSI element patterns to completion providers for basic
 * completion, and because it implements DumbAware it stays available while indexes are being
 * built. The constructor pairs each static pattern factory with a provider, and the platform runs
 * every provider whose pattern accepts the caret element. beforeCompletion adjusts how far an
 * accepted pseudo-selector identifier is replaced. fillCompletionVariants first runs those
 * providers on a result set adjusted for vendor prefixes. If nothing stopped that set, it then
 * adds the "important" keyword and a percentage item directly.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.template.emmet.completion.EmmetAbbreviationCompletionProvider;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.project.DumbAware;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssCharset;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssKeyframesSelector;
import com.intellij.psi.css.CssMediaExpression;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssMediaQueryImpl;
import com.intellij.psi.css.impl.util.completion.provider.CssAndOrKeywordsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssAtKeywordsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssAttrFunctionReturnValueTypeCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssCharsetCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssMediaFeatureNamesCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssMediaTypeCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssValueUnitsCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.PropertyNamesCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.PseudoSelectorsCompletionProvider;

import org.jetbrains.annotations.NotNull;

public class CssDumbAwareCompletionContributor extends CompletionContributor implements DumbAware {
  /**
   * Matches an identifier inside a declaration whose immediately preceding leaf is "!". The
   * alwaysFalse skip pattern skips no leaves, so "red !imp" matches but "red ! imp" does not,
   * because there the preceding leaf is whitespace.
   */
  private static final PsiElementPattern.Capture<PsiElement> IMPORTANT_PATTERN = PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
    .inside(CssDeclaration.class).afterLeafSkipping(StandardPatterns.alwaysFalse(), PlatformPatterns.psiElement().withText("!")
    );
  /**
   * Matches any element whose direct parent is a keyframes selector; fillCompletionVariants offers
   * a percentage item there.
   */
  private static final PsiElementPattern.Capture<PsiElement> KEYFRAMES_SELECTOR_PATTERN = PlatformPatterns.psiElement()
        .withParent(CssKeyframesSelector.class);

  public CssDumbAwareCompletionContributor() {
    extend(CompletionType.BASIC, propertyName(), new PropertyNamesCompletionProvider());
    extend(CompletionType.BASIC, pseudoSelectors(), new PseudoSelectorsCompletionProvider());
    extend(CompletionType.BASIC, mediaType(), new CssMediaTypeCompletionProvider());
    extend(CompletionType.BASIC, mediaQueryKeywords(), new CssAndOrKeywordsCompletionProvider(false, true));
    extend(CompletionType.BASIC, mediaFeatureName(), new CssMediaFeatureNamesCompletionProvider());
    extend(CompletionType.BASIC, charsetName(), new CssCharsetCompletionProvider());
    extend(CompletionType.BASIC, valueUnits(), new CssValueUnitsCompletionProvider());
    extend(CompletionType.BASIC, atKeyword(), new CssAtKeywordsCompletionProvider());
    extend(CompletionType.BASIC, supportsUnknownConditionList(), new CssAndOrKeywordsCompletionProvider(true, true));
    extend(CompletionType.BASIC, supportsAndConditionList(), new CssAndOrKeywordsCompletionProvider(false, true));
    extend(CompletionType.BASIC, supportsOrConditionList(), new CssAndOrKeywordsCompletionProvider(true, false));
    // The Emmet pattern is broad: any element in a stylesheet file or any CSS element, so this
    // provider is consulted at almost every CSS position.
    extend(CompletionType.BASIC, emmetFuzzyAbbreviations(), new EmmetAbbreviationCompletionProvider());
    extend(CompletionType.BASIC, attrFunctionReturnValueType(), new CssAttrFunctionReturnValueTypeCompletionProvider());
  }

  public static ElementPattern<? extends PsiElement> atKeyword() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_ATKEYWORD);
  }

  /**
   * Accepts an identifier whose previous leaf is a number with nothing skipped in between, as when
   * units are typed right against digits. A space between them makes the previous leaf whitespace,
   * and the pattern fails.
   */
  private static ElementPattern<? extends PsiElement> valueUnits() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .afterLeafSkipping(StandardPatterns.alwaysFalse(), PlatformPatterns.psiElement(CssElementTypes.CSS_NUMBER));
  }

  private static ElementPattern<? extends PsiElement> charsetName() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_STRING_TOKEN).withParent(CssString.class).withSuperParent(2, CssCharset.class);
  }

  @Override
  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
    // Takes the leaf at the start of the completion range, which is the identifier being typed.
    PsiElement at = context.getFile().findElementAt(context.getStartOffset());
    if (CssPsiUtil.getStylesheetLanguage(at) != null && pseudoSelectors().accepts(at)) {
      // Moving the replacement end to the end of the identifier makes a chosen pseudo-selector
      // replace the whole word, not only the text before the caret. Without it, completing inside
      // "hov|er" would leave the trailing "er".
      context.setReplacementOffset(at.getTextRange().getEndOffset());
    }
  }

  public static PsiElementPattern.Capture<PsiElement> propertyName() {
    // atStartOf requires the identifier to begin at the same offset as its declaration, so only
    // the property name matches, not identifiers in the value.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT).atStartOf(PlatformPatterns.psiElement(CssElementTypes.CSS_DECLARATION));
  }

  private static ElementPattern<? extends PsiElement> mediaQueryKeywords() {
    // Requires a media-query grandparent and no comma directly before it. andOr then demands
    // either that no media expression precedes it (ignoring whitespace, comments and errors) or
    // that the previous leaf is ")". So the pattern allows a keyword after a closing parenthesis.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
             .withSuperParent(2, CssMediaQueryImpl.class)
             .andNot(PlatformPatterns.psiElement().afterLeaf(","))
             .andOr(StandardPatterns.not(PlatformPatterns.psiElement()
                                           .afterSiblingSkipping(PlatformPatterns.psiElement(CssMediaExpression.class),
                                                                 PlatformPatterns.psiElement().whitespaceCommentEmptyOrError())),
                    PlatformPatterns.psiElement().afterLeaf(")")
             );
  }

  private static ElementPattern<? extends PsiElement> mediaFeatureName() {
    // Accepts the identifier that opens a media feature, meaning the feature name before its
    // colon.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .atStartOf(PlatformPatterns.psiElement(CssElementTypes.CSS_MEDIA_FEATURE));
  }

  private static PsiElementPattern.Capture<PsiElement> pseudoSelectors() {
    // Accepts an identifier directly under a pseudo-selector whose previous leaf is ":".
    // beforeCompletion reuses this pattern.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .withParent(PlatformPatterns.psiElement(CssPseudoSelector.class)).afterLeaf(":");
  }

  private static PsiElementPattern.Capture<PsiElement> mediaType() {
    // Unlike mediaQueryKeywords, this needs the media query as the direct parent, not the
    // grandparent.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT).withParent(CssMediaQueryImpl.class);
  }

  private static ElementPattern<? extends PsiElement> supportsUnknownConditionList() {
    // This and the next two patterns differ only in the list element type required two levels up.
    // Each excludes identifiers whose parent is a declaration, so a property name inside a
    // @supports condition goes to other providers.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .withSuperParent(2, PlatformPatterns.psiElement(CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST))
      .andNot(PlatformPatterns.psiElement().withParent(CssDeclaration.class));
  }

  private static ElementPattern<? extends PsiElement> supportsAndConditionList() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .withSuperParent(2, PlatformPatterns.psiElement(CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST))
      .andNot(PlatformPatterns.psiElement().withParent(CssDeclaration.class));
  }

  private static ElementPattern<? extends PsiElement> supportsOrConditionList() {
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .withSuperParent(2, PlatformPatterns.psiElement(CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST))
      .andNot(PlatformPatterns.psiElement().withParent(CssDeclaration.class));
  }

  private static ElementPattern<? extends PsiElement> attrFunctionReturnValueType() {
    // Accepts an identifier whose great-grandparent is an attr() function, except one that follows
    // a comma directly, so the text after a comma is not offered return types.
    return PlatformPatterns.psiElement(CssElementTypes.CSS_IDENT)
      .andNot(PlatformPatterns.psiElement().afterLeaf(","))
      .withSuperParent(3, PlatformPatterns.psiElement(CssElementTypes.CSS_FUNCTION).withName("attr"));
  }

  private static ElementPattern<PsiElement> emmetFuzzyAbbreviations() {
    return StandardPatterns.or(
      PlatformPatterns.psiElement().inFile(PlatformPatterns.psiFile(StylesheetFile.class)),
      PlatformPatterns.psiElement(CssElement.class)
    );
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // Providers registered in the constructor run here, on the result set returned by the
    // vendor-prefix helper rather than on the original.
    super.fillCompletionVariants(parameters, com.intellij.psi.css.util.CssCompletionUtil.fixPrefixForVendorPrefixes(parameters, result));

    // If any provider stopped the result, the extra items below are not added.
    if (!result.isStopped()) {
      PsiElement position = parameters.getPosition();
      if (IMPORTANT_PATTERN.accepts(position)) {
        result.addElement(com.intellij.psi.css.util.CssCompletionUtil.lookupForKeyword("important", CssImportantInsertHandler.INSTANCE));
      }

      if (KEYFRAMES_SELECTOR_PATTERN.accepts(position)) {
        result.addElement(new PercentageUserLookup().lookup());
      }
    }
  }
}
