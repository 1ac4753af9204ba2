package com.intellij.psi.css.impl.stubs.index;

import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * [attribute] selectors by "tag.attribute", with "*" as the tag when the selector names no element, e.g. "div.foo" or
 * "*.foo".
 */
public class CssAttributeIndex extends StringStubIndexExtension<CssAttribute> {
  /**
   * The id string names the index in storage, so it must differ from every other index key,
   * including "css.ampersand.selector".
   */
  public static final StubIndexKey<String, CssAttribute> KEY = StubIndexKey.createIndexKey("css.attribute");

  @NotNull
  @Override
  public StubIndexKey<String, CssAttribute> getKey() {
    return KEY;
  }
}
