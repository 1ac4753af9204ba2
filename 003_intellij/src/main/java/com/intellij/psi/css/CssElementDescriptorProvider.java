/*
 * Defines the lookups the CSS support asks of a source of descriptors. Subclasses answer by name,
 * with an optional context element, for properties, pseudo selectors, functions, media features
 * and named value grammars, and supply a value validator. Each lookup returns a collection, so one
 * name can match several descriptors. The concrete methods carry defaults that subclasses may
 * override: no term counts as a color, colors are supported, no selector is possible, there is no
 * selector documentation, and there are no extra simple selectors.
 */
package com.intellij.psi.css;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Source of CSS descriptors for a context: the classic CSS tables, or a dialect's own. The first registered
 * provider whose isMyContext holds is used.
 */
public abstract class CssElementDescriptorProvider {
  public static final ExtensionPointName<CssElementDescriptorProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.css.elementDescriptorProvider");

  /**
   * The context may be null, so implementations must decide applicability without an element as
   * well.
   */
  public abstract boolean isMyContext(@Nullable PsiElement context);

  /**
   * Returns every descriptor the provider has for the name, not just the first, with an empty
   * collection when there is none.
   */
  @NotNull
  public abstract Collection<? extends CssPropertyDescriptor> findPropertyDescriptors(@NotNull String propertyName,
                                                                                    @Nullable PsiElement context);

  /**
   * Returns the whole property table that applies to the context, which may be null.
   */
  @NotNull
  public abstract Collection<? extends CssPropertyDescriptor> getAllPropertyDescriptors(@Nullable PsiElement context);

  @NotNull
  public abstract Collection<? extends CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name,
                                                                                                @Nullable PsiElement context);

  @NotNull
  public abstract Collection<? extends CssFunctionDescriptor> findFunctionDescriptors(@NotNull String name,
                                                                                    @Nullable PsiElement context);

  @NotNull
  public abstract Collection<? extends CssMediaFeatureDescriptor> findMediaFeatureDescriptors(@NotNull String name,
                                                                                            @Nullable PsiElement context);

  /**
   * The grammars the tables define under a name ("comma-separator", "line-style").
   */
  @NotNull
  public abstract Collection<? extends CssValueDescriptor> getNamedValueDescriptors(@NotNull String name,
                                                                                  @Nullable CssValueDescriptor parent);

  /**
   * Must return a validator, never null, for use with this provider's descriptors.
   */
  @NotNull
  public abstract CssValueValidator getValueValidator();

  /**
   * By default no term is recognized as a color, even though isColorTermsSupported reports true.
   */
  public boolean isColorTerm(@NotNull CssTerm term) {
    return false;
  }

  public boolean isColorTermsSupported() {
    return true;
  }

  /**
   * By default no selector text is considered possible in the context.
   */
  public boolean isPossibleSelector(@NotNull String selector, @NotNull PsiElement context) {
    return false;
  }

  /**
   * True for the provider of plain CSS.
   */
  public boolean providesClassicCss() {
    // Defaults to true, so a subclass that does not serve plain CSS must override it to report
    // false.
    return true;
  }

  @Nullable
  public PsiElement getDocumentationElementForSelector(@NotNull String selectorName, @Nullable PsiElement context) {
    // By default there is no documentation element for a selector, and generateDocForSelector
    // below likewise gives no text.
    return null;
  }

  @Nullable
  public String generateDocForSelector(@NotNull String selectorName, @Nullable PsiElement context) {
    return null;
  }

  @NotNull
  public Collection<String> getSimpleSelectors(@NotNull PsiElement context) {
    // By default no simple selector names are contributed, and the empty list returned is
    // immutable.
    return Collections.emptyList();
  }
}
