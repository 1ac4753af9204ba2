package com.intellij.psi.css.impl.stubs.index;

import com.intellij.psi.css.CssSelector;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Files that hold "&" selectors; every such selector is indexed under the one key VALUE.
 */
public class CssAmpersandSelectorIndex extends StringStubIndexExtension<CssSelector> {
  /**
   * The id string must not clash with the name of any other index.
   */
  public static final StubIndexKey<String, CssSelector> KEY = StubIndexKey.createIndexKey("css.ampersand.selector");
  /**
   * Lookups of ampersand selectors use this value as the key.
   */
  public static final String VALUE = "&";

  @NotNull
  @Override
  public StubIndexKey<String, CssSelector> getKey() {
    return KEY;
  }
}
