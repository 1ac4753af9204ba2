/*
 * Stub file element type for CSS-family languages: its stub version is the parent's version plus
 * BASE_VERSION, and its external id is the language id followed by ".file".
 */
package com.intellij.psi.css;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public class CssFileElementType extends IStubFileElementType {
  public static final int BASE_VERSION = 27;
  private final String myExternalId;

  public CssFileElementType(Language language) {
    super("CSS_FILE", language);
    // A language whose id is "X" gets the external id "X.file".
    myExternalId = language.getID() + ".file";
  }

  @Override
  public int getStubVersion() {
    return super.getStubVersion() + BASE_VERSION;
  }

  @NotNull
  @Override
  public String getExternalId() {
    return myExternalId;
  }
}
