/*
 * Answers descriptor lookups for plain CSS from the shared tables of CssElementDescriptorFactory2,
 * which factory() fetches again on every call. Property, function and media-feature lookups add
 * fallbacks. A vendor-prefixed property with no entry falls back to its unprefixed name. Function
 * names always lose their vendor prefix. A "min-" or "max-" media feature with no entry falls back
 * to the range-capable base feature. Pseudo-selector, function and media-feature names are
 * lower-cased with Locale.US before lookup, while property names are passed on as given.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueValidator;
import com.intellij.psi.css.impl.descriptor.value.CssValueValidatorImpl;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.xml.util.ColorMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Descriptors of plain CSS from the CSS tables. Vendor-prefixed names ("-webkit-transition") fall back to the
 * unprefixed property when the tables do not list them.
 */
public class CssElementDescriptorProviderImpl extends CssElementDescriptorProvider {
  /**
   * Created once with a reference to this provider and returned by every getValueValidator call.
   */
  private final CssValueValidator myValidator = new CssValueValidatorImpl(this);

  @NotNull
  private static CssElementDescriptorFactory2 factory() {
    return CssElementDescriptorFactory2.getInstance();
  }

  @Override
  public boolean isMyContext(@Nullable PsiElement context) {
    // A null context counts as CSS, so callers without an element still get these descriptors.
    // Otherwise the element's own language, or the language of its containing file, must be CSS or
    // a kind of it; an element of another language inside a CSS file therefore still qualifies.
    return context == null || context.getLanguage().isKindOf(CSSLanguage.INSTANCE) ||
           (context.getContainingFile() != null && context.getContainingFile().getLanguage().isKindOf(CSSLanguage.INSTANCE));
  }

  @NotNull
  @Override
  public Collection<? extends CssPropertyDescriptor> findPropertyDescriptors(@NotNull String propertyName, @Nullable PsiElement context) {
    // The prefixed name is looked up first, so a table entry of its own wins over the fallback.
    // For example, "-webkit-transition" with no entry is retried as "transition".
    Collection<CssPropertyDescriptorImpl> descriptors = factory().getPropertyDescriptors(propertyName);
    if (descriptors.isEmpty() && CssPropertyUtil.isVendorSpecificElement(propertyName)) {
      descriptors = factory().getPropertyDescriptors(CssPropertyUtil.getElementNameWithoutVendorPrefix(propertyName));
    }
    return descriptors;
  }

  @NotNull
  @Override
  public Collection<? extends CssPropertyDescriptor> getAllPropertyDescriptors(@Nullable PsiElement context) {
    // The context is ignored: every property in the tables is returned, whatever the element's
    // language.
    return factory().getTables().properties.values();
  }

  @NotNull
  @Override
  public Collection<? extends CssPseudoSelectorDescriptor> findPseudoSelectorDescriptors(@NotNull String name, @Nullable PsiElement context) {
    List<CssPseudoSelectorDescriptor> result = new ArrayList<>();
    // Locale.US lower-casing makes "HOVER" find "hover" under any default locale. The cast is
    // needed because the table's element class does not itself declare
    // CssPseudoSelectorDescriptor; an entry whose class does not implement it would throw
    // ClassCastException here.
    for (CssPseudoSelectorDescriptorImpl descriptor : factory().getTables().pseudoSelectors.get(name.toLowerCase(Locale.US))) {
      result.add((CssPseudoSelectorDescriptor)descriptor);
    }
    return result;
  }

  @NotNull
  @Override
  public Collection<? extends CssFunctionDescriptor> findFunctionDescriptors(@NotNull String name, @Nullable PsiElement context) {
    // Unlike property lookup, the vendor prefix is always removed, even when the prefixed name has
    // an entry of its own. For example, "-webkit-linear-gradient" becomes "linear-gradient".
    // getVendorPrefix lower-cases only for matching, so the prefix length also fits an upper-case
    // name.
    return factory().getTables().functions.get(CssPropertyUtil.getElementNameWithoutVendorPrefix(name).toLowerCase(Locale.US));
  }

  @NotNull
  @Override
  public Collection<? extends CssMediaFeatureDescriptor> findMediaFeatureDescriptors(@NotNull String name, @Nullable PsiElement context) {
    String id = name.toLowerCase(Locale.US);
    Collection<CssMediaFeatureDescriptorImpl> result = factory().getTables().mediaFeatures.get(id);
    // substring(4) works for both prefixes because "min-" and "max-" are each four characters. For
    // example, "min-width" with no entry looks up "width". Only descriptors with isRange() true
    // are kept, so a base feature without a range form gives an empty list.
    if (result.isEmpty() && (id.startsWith("min-") || id.startsWith("max-"))) {
      List<CssMediaFeatureDescriptorImpl> ranged = new ArrayList<>();
      for (CssMediaFeatureDescriptorImpl descriptor : factory().getTables().mediaFeatures.get(id.substring(4))) {
        if (descriptor.isRange()) ranged.add(descriptor);
      }
      return ranged;
    }
    return result;
  }

  @NotNull
  @Override
  public Collection<? extends CssValueDescriptor> getNamedValueDescriptors(@NotNull String name, @Nullable CssValueDescriptor parent) {
    // The parent is ignored; the lookup is by name alone.
    return factory().getNamedValueDescriptors(name);
  }

  @NotNull
  @Override
  public CssValueValidator getValueValidator() {
    return myValidator;
  }

  /**
   * Named and system colours ("red", "ButtonFace") count as colours wherever a colour is expected.
   */
  @Override
  public boolean isColorTerm(@NotNull CssTerm term) {
    // Lower-casing lets "CurrentColor" and "Red" match. Besides ColorMap's named and system
    // colours, the keywords "transparent" and "currentcolor" are accepted.
    String text = term.getText().toLowerCase(Locale.US);
    return ColorMap.getHexCodeForColorName(text) != null || ColorMap.isSystemColorName(text) ||
           "transparent".equals(text) || "currentcolor".equals(text);
  }
}
