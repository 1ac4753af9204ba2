package com.intellij.psi.css;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.CssValueOwnerDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description of a CSS property.
 */
public interface CssPropertyDescriptor extends CssValueOwnerDescriptor {
  @NotNull
  String getPropertyName();

  boolean isShorthandValue();

  /**
   * The longhands a shorthand sets, in the order of the specification; empty for other properties.
   */
  @NotNull
  String[] getLonghands();

  /**
   * The places that declare this property for the given use (for a custom property, its definitions); none by
   * default, and then a reference resolves to the declaration that uses the property.
   */
  @NotNull
  default com.intellij.psi.PsiElement[] getDeclarations(@NotNull com.intellij.psi.PsiElement context) {
    // The shared empty array, so the default allocates nothing.
    return com.intellij.psi.PsiElement.EMPTY_ARRAY;
  }

  /**
   * The properties a shorthand refers to (its longhands), or null for a property that refers to none.
   */
  @Nullable
  default String[] getRefNames() {
    // A descriptor without longhands returns null, not an empty array, so callers must null-check.
    // Longhands {"x-a", "x-b"} are returned as that same array.
    final String[] longhands = getLonghands();
    return longhands.length > 0 ? longhands : null;
  }

  /**
   * How a shorthand's terms go to its longhands: "box" (1 to 4 terms for top, right, bottom, left) or "any" (each
   * term to the first longhand whose value accepts it).
   */
  @NotNull
  String getExpansion();

  /**
   * Whether the property is inherited.
   */
  boolean isInherited();

  @NotNull
  CssMediaGroup[] getMediaGroups();

  /**
   * Never null; a property with no initial value still gives a string.
   */
  @NotNull
  String getInitialValue();

  /**
   * Keywords and other values to offer for the property at the given place.
   */
  @NotNull
  Object[] getVariants(@NotNull PsiElement contextElement);
}
