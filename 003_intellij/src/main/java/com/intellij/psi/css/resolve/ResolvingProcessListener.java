package com.intellij.psi.css.resolve;

import com.intellij.psi.css.CssDeclaration;

/**
 * Hears the cascade while the resolver works out the declarations that apply to a tag.
 */
public interface ResolvingProcessListener {
  /** A property got its first value, from this declaration. */
  void propertyMatched(String propertyName, CssDeclaration declaration);

  /** A property value from overriden lost to the one from overrider. */
  void propertyOverriden(String propertyName, CssDeclaration overriden, CssDeclaration overrider);
}
