/*
 * Decides which completion providers run at a caret position in CSS by matching PSI element
 * patterns. Each provider is bound to one basic-completion pattern. fillCompletionVariants first
 * rewrites the result set so its prefix accounts for vendor prefixes. Inside attribute-selector
 * values it then adds selector-suffix variants for the attribute's type. Last, it hands the
 * rewritten result set to the base class, which runs the registered providers.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssAttributeRSide;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssKeyframesRule;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.completion.provider.CssCustomPropertiesCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssCustomPropertySetCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssHtmlAttributeNameCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssHtmlAttributeValueCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.CssSelectorSuffixCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.KeyframesNameCompletionProvider;
import com.intellij.psi.css.impl.util.completion.provider.PropertyNamesCompletionProvider;
import com.intellij.psi.css.resolve.CssCustomMixinReference;
import com.intellij.psi.css.resolve.CssCustomPropertyReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.string;

/**
 * Handles completion in CSS files
 */
public class CssCompletionContributor extends CompletionContributor {

  public CssCompletionContributor() {
    extend(CompletionType.BASIC, attributeName(), new CssHtmlAttributeNameCompletionProvider());
    extend(CompletionType.BASIC, attributeValue(), new CssHtmlAttributeValueCompletionProvider());
    extend(CompletionType.BASIC, className(), new CssSelectorSuffixCompletionProvider(CssSelectorSuffixType.CLASS));
    extend(CompletionType.BASIC, identifierName(), new CssSelectorSuffixCompletionProvider(CssSelectorSuffixType.ID));

    // propertyValue() matches any leaf whose parent is a CssTerm inside a declaration, so image
    // sizes are offered in nearly every property value.
    extend(CompletionType.BASIC, propertyValue(), new ImageSizeCompletionProvider());
    extend(CompletionType.BASIC, keyframesName(), new KeyframesNameCompletionProvider());
    extend(CompletionType.BASIC, animationName(), new KeyframesNameCompletionProvider());

    extend(CompletionType.BASIC, customPropertyReference(),
           new CssCustomPropertiesCompletionProvider(CssCompletionUtil.CSS_CUSTOM_PROPERTY_PRIORITY, null));
    extend(CompletionType.BASIC, CssDumbAwareCompletionContributor.propertyName(),
           new CssCustomPropertiesCompletionProvider(9, PropertyNamesCompletionProvider.PROPERTY_NAME_INSERT_HANDLER));

    extend(CompletionType.BASIC, customPropertySetReference(),
           new CssCustomPropertySetCompletionProvider(CssCompletionUtil.CSS_CUSTOM_PROPERTY_PRIORITY, null));
    extend(CompletionType.BASIC, CssDumbAwareCompletionContributor.propertyName(),
           new CssCustomPropertySetCompletionProvider(9, PropertyNamesCompletionProvider.PROPERTY_NAME_INSERT_HANDLER));
  }

  /**
   * Matches an identifier whose reference is a CssCustomPropertyReference, so only identifiers
   * already resolved as custom property uses qualify.
   */
  private static ElementPattern<? extends PsiElement> customPropertyReference() {
    return psiElement(CssElementTypes.CSS_IDENT).withReference(CssCustomPropertyReference.class);
  }

  /**
   * Same shape as customPropertyReference(), but the reference must be a CssCustomMixinReference.
   */
  private static ElementPattern<? extends PsiElement> customPropertySetReference() {
    return psiElement(CssElementTypes.CSS_IDENT).withReference(CssCustomMixinReference.class);
  }

  private static ElementPattern<? extends PsiElement> className() {
    // andOr with a single argument adds that pattern as a further condition, so the identifier
    // must also sit directly under a CssClass, as in ".btn".
    return psiElement(CssElementTypes.CSS_IDENT).andOr(psiElement().withParent(CssClass.class));
  }

  /**
   * Class selectors use an identifier token, but id selectors are a hash token such as "#main"
   * whose parent is the CssIdSelector.
   */
  private static ElementPattern<? extends PsiElement> identifierName() {
    return psiElement(CssElementTypes.CSS_HASH).withParent(CssIdSelector.class);
  }

  private static PsiElementPattern.Capture<PsiElement> attributeName() {
    return psiElement(CssElementTypes.CSS_IDENT).withParent(CssAttribute.class);
  }

  /**
   * Covers both value forms: an unquoted identifier directly under the attribute right side, as in
   * [type=text]. It also covers a string token two levels below it, as in [type="text"], where the
   * string token's own parent sits between them.
   */
  private static ElementPattern<PsiElement> attributeValue() {
    return StandardPatterns.or(psiElement(CssElementTypes.CSS_IDENT).withParent(CssAttributeRSide.class),
                               psiElement(CssElementTypes.CSS_STRING_TOKEN).withSuperParent(2, CssAttributeRSide.class));
  }

  /**
   * The declaration test is a substring match on the whole declaration text, so an identifier term
   * anywhere in a declaration whose text contains "animation-name" matches.
   */
  private static PsiElementPattern.Capture<PsiElement> animationName() {
    return psiElement(CssElementTypes.CSS_IDENT).withParent(CssTerm.class)
      .inside(psiElement(CssDeclaration.class).withText(string().contains("animation-name")));
  }

  private static PsiElementPattern.Capture<PsiElement> keyframesName() {
    return psiElement(CssElementTypes.CSS_IDENT).withParent(CssKeyframesRule.class);
  }

  private static PsiElementPattern.Capture<PsiElement> propertyValue() {
    return psiElement().withParent(CssTerm.class).inside(CssDeclaration.class);
  }

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    // The parameter is reassigned so that the manual attribute-value step and every registered
    // provider both add to the prefix-adjusted result set.
    result = com.intellij.psi.css.util.CssCompletionUtil.fixPrefixForVendorPrefixes(parameters, result);

    PsiElement position = parameters.getPosition();
    // The attribute type is read from the enclosing CssAttribute at completion time. It cannot be
    // fixed when the provider is registered, so a new provider is built here for that type, with a
    // fresh ProcessingContext. UNKNOWN types add nothing.
    if (attributeValue().accepts(position)) {
      CssAttribute attr = PsiTreeUtil.getParentOfType(position, CssAttribute.class);
      if (attr != null) {
        CssSelectorSuffixType type = attr.getType();
        if (type != CssSelectorSuffixType.UNKNOWN) {
          new CssSelectorSuffixCompletionProvider(type).addCompletionVariants(parameters, new ProcessingContext(), result);
        }
      }
    }

    // Must come after the manual step and use the reassigned result so that registered providers
    // see the same adjusted prefix.
    super.fillCompletionVariants(parameters, result);
  }
}
