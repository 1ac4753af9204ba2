package com.intellij.psi.css.resolve;

import com.intellij.psi.css.CssSelector;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;

/**
 * Decides whether a selector matches a tag; the resolver uses the selector's own matching when none is set.
 */
public interface CssSelectorMatcher {
  /**
   * The resolver is passed so a matcher can consult its settings, such as isCareAboutClasses.
   */
  boolean isMatch(@NotNull CssSelector selector, @NotNull XmlTag tag, @NotNull CssResolver resolver);
}
