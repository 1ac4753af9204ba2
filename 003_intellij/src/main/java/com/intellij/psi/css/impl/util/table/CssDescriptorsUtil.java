/*
 * Routes descriptor lookups for a place in a stylesheet to the descriptor provider responsible for
 * it, and filters descriptor collections by that place. findDescriptorProvider picks the first
 * registered extension that claims the context, falls back to one shared default provider, and may
 * return null. The lookup methods delegate to the chosen provider and return an empty collection
 * when there is none. The filters each return a new list in input order and leave the given
 * collection as it was.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssMedia;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.descriptor.CssVersionDescriptorComparator;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finding and filtering CSS descriptors for a place in a stylesheet.
 */
public final class CssDescriptorsUtil {
  public static final com.intellij.util.NotNullFunction<CssElementDescriptor, String> GET_DESCRIPTOR_ID_FUNCTION = CssElementDescriptor::getId;

  /**
   * One shared instance, consulted only after every registered provider declines the context.
   */
  private static final CssElementDescriptorProvider DEFAULT_PROVIDER = new CssElementDescriptorProviderImpl();

  private CssDescriptorsUtil() {
  }

  /**
   * The first registered provider for the context; plain CSS's tables when none is registered.
   */
  @Nullable
  public static CssElementDescriptorProvider findDescriptorProvider(@Nullable PsiElement context) {
    // Registration order decides between several providers that accept the same context.
    for (CssElementDescriptorProvider provider : getProviders()) {
      if (provider.isMyContext(context)) return provider;
    }
    // The default provider must accept the context too; otherwise null comes back and the lookup
    // methods give empty results.
    return DEFAULT_PROVIDER.isMyContext(context) ? DEFAULT_PROVIDER : null;
  }

  @NotNull
  private static CssElementDescriptorProvider[] getProviders() {
    // A RuntimeException from the extension lookup counts as no registered providers, so the
    // default provider is still consulted.
    try {
      return CssElementDescriptorProvider.EP_NAME.getExtensions();
    }
    catch (RuntimeException e) {
      return new CssElementDescriptorProvider[0];
    }
  }

  @NotNull
  public static Collection<? extends CssPropertyDescriptor> findPropertyDescriptors(@NotNull String propertyName, @Nullable PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider != null ? provider.findPropertyDescriptors(propertyName, context) : Collections.emptyList();
  }

  @NotNull
  public static Collection<? extends CssPropertyDescriptor> getPropertyDescriptors(@NotNull String propertyName, @Nullable PsiElement context) {
    // Gives the same result as findPropertyDescriptors; the get and find pairs of this class
    // behave alike.
    return findPropertyDescriptors(propertyName, context);
  }

  @Nullable
  public static CssPropertyDescriptor getPropertyDescriptor(@NotNull String propertyName, @Nullable PsiElement context) {
    Collection<? extends CssPropertyDescriptor> descriptors = findPropertyDescriptors(propertyName, context);
    // The first descriptor in the provider's iteration order, or null when the name has none.
    return descriptors.isEmpty() ? null : descriptors.iterator().next();
  }

  @NotNull
  public static Collection<? extends CssPseudoSelectorDescriptor> getPseudoSelectorDescriptors(@NotNull String name, @Nullable PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider != null ? provider.findPseudoSelectorDescriptors(name, context) : Collections.emptyList();
  }

  @NotNull
  public static Collection<? extends CssFunctionDescriptor> findFunctionDescriptors(@NotNull String name, @Nullable PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider != null ? provider.findFunctionDescriptors(name, context) : Collections.emptyList();
  }

  @NotNull
  public static Collection<? extends CssFunctionDescriptor> getFunctionDescriptors(@NotNull String name, @Nullable PsiElement context) {
    return findFunctionDescriptors(name, context);
  }

  @NotNull
  public static Collection<? extends CssMediaFeatureDescriptor> findMediaFeatureDescriptors(@NotNull String name, @Nullable PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    return provider != null ? provider.findMediaFeatureDescriptors(name, context) : Collections.emptyList();
  }

  @NotNull
  public static Collection<? extends CssMediaFeatureDescriptor> getMediaFeatureDescriptors(@NotNull String name, @Nullable PsiElement context) {
    return findMediaFeatureDescriptors(name, context);
  }

  /**
   * The property name of a declaration, lower case, without a vendor prefix.
   */
  @NotNull
  public static String getCanonicalPropertyName(@NotNull CssDeclaration declaration) {
    // The vendor prefix is removed before lower-casing, and Locale.US keeps the result independent
    // of the default locale.
    return CssPropertyUtil.getElementNameWithoutVendorPrefix(declaration.getPropertyName()).toLowerCase(java.util.Locale.US);
  }

  /**
   * The context type of the place: the enclosing at-rule's, ANY in a plain ruleset.
   */
  @NotNull
  public static CssContextType getContextType(@Nullable PsiElement context) {
    // @media and @supports are treated like a plain ruleset and give ANY. Only the nearest
    // enclosing at-rule is examined, so a place directly inside @media gives ANY even when that
    // @media sits in another at-rule.
    CssAtRule atRule = PsiTreeUtil.getParentOfType(context, CssAtRule.class);
    if (atRule == null || atRule instanceof CssMedia || atRule.getType() == CssContextType.SUPPORTS) return CssContextType.ANY;
    return atRule.getType();
  }

  /**
   * The descriptors allowed at the context's place (e.g. font-face descriptors inside @font-face only).
   */
  @NotNull
  public static <T extends CssElementDescriptor> Collection<? extends T> filterDescriptorsByContext(@NotNull Collection<? extends T> descriptors,
                                                                                                   @Nullable PsiElement context) {
    CssContextType contextType = getContextType(context);
    List<T> result = new ArrayList<>();
    for (T descriptor : descriptors) {
      // Each descriptor decides for itself whether it fits the context type.
      if (descriptor.isAllowedInContextType(contextType)) result.add(descriptor);
    }
    return result;
  }

  /**
   * The property descriptors whose media groups fit the media of the enclosing @media rules.
   */
  @NotNull
  public static <T extends CssPropertyDescriptor> Collection<? extends T> filterDescriptorsByMediaType(@NotNull Collection<? extends T> descriptors,
                                                                                                       @Nullable PsiElement context) {
    CssMedia media = PsiTreeUtil.getParentOfType(context, CssMedia.class);
    // Outside any @media every descriptor passes. Inside nested @media rules only the nearest
    // one's media types are used.
    if (media == null) return new ArrayList<>(descriptors);
    Set<CssMediaType> mediaTypes = media.getMediaTypes();
    List<T> result = new ArrayList<>();
    for (T descriptor : descriptors) {
      if (fitsMedia(descriptor.getMediaGroups(), mediaTypes)) result.add(descriptor);
    }
    return result;
  }

  private static boolean fitsMedia(@NotNull CssMediaGroup[] groups, @NotNull Set<CssMediaType> mediaTypes) {
    for (CssMediaGroup group : groups) {
      if (group == CssMediaGroup.ALL) return true;
      for (CssMediaType type : mediaTypes) {
        if (type == CssMediaType.ALL) return true;
        boolean aural = type == CssMediaType.AURAL || type == CssMediaType.SPEECH;
        if (group == CssMediaGroup.AURAL || group == CssMediaGroup.SPEECH) {
          if (aural) return true;
        }
        else if (!aural) {
          return true;
        }
      }
    }
    return false;
  }

  @NotNull
  public static <T extends CssPseudoSelectorDescriptor> Collection<T> filterPseudoSelectorDescriptorsByColonPrefix(@NotNull Collection<? extends T> descriptors,
                                                                                                                  int colonPrefixLength) {
    List<T> result = new ArrayList<>();
    for (T descriptor : descriptors) {
      // The colon count must match exactly, so 1 keeps only one-colon descriptors. A CSS2
      // pseudo-element that is also registered with two colons is found under 2 as well.
      if (descriptor.getColonPrefixLength() == colonPrefixLength) result.add(descriptor);
    }
    return result;
  }

  /**
   * The descriptors ordered by CSS level, newest first.
   */
  @NotNull
  public static <T extends CssElementDescriptor> List<T> sortDescriptors(@NotNull Collection<? extends T> descriptors) {
    List<T> result = new ArrayList<>(descriptors);
    // List.sort is stable, so descriptors the comparator ranks equal keep their input order.
    result.sort(CssVersionDescriptorComparator.INSTANCE);
    return result;
  }

  @NotNull
  public static List<String> extractDocumentations(@NotNull Collection<? extends CssElementDescriptor> descriptors, @Nullable PsiElement context) {
    List<String> result = new ArrayList<>();
    for (CssElementDescriptor descriptor : descriptors) {
      String documentation = descriptor.getDocumentationString(context);
      // Empty strings and repeated texts are skipped, so descriptors that share documentation show
      // it once, in first-seen order.
      if (!documentation.isEmpty() && !result.contains(documentation)) result.add(documentation);
    }
    return result;
  }

  /**
   * True when the text may name an element in a selector (a tag name known to the context's provider).
   */
  public static boolean isPossibleSelector(@NotNull String text, @NotNull PsiElement context) {
    CssElementDescriptorProvider provider = findDescriptorProvider(context);
    // Without a provider for the context, no text counts as a possible selector.
    return provider != null && provider.isPossibleSelector(text, context);
  }
}
