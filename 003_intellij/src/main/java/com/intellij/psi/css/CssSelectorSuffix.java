package com.intellij.psi.css;

import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class, id, attribute or pseudo part of a simple selector.
 */
public interface CssSelectorSuffix extends CssNamedElement {
  /**
   * A shared empty array to return instead of allocating a new one each time.
   */
  CssSelectorSuffix[] EMPTY_ARRAY = new CssSelectorSuffix[0];

  @NotNull
  CssSelectorSuffixType getType();

  boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver);

  /**
   * May be null; callers must check.
   */
  @Nullable
  CssRuleset getRuleset();
}
