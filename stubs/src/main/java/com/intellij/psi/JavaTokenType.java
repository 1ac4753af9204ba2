// Stand-in for the host platform: the Java token types the code compares against.
package com.intellij.psi;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.IElementType;

public interface JavaTokenType {
  /**
   * Only three of the platform's Java token types.
   */
  IElementType EQ = new IElementType("EQ", JavaLanguage.INSTANCE);
  IElementType EQEQ = new IElementType("EQEQ", JavaLanguage.INSTANCE);
  IElementType NE = new IElementType("NE", JavaLanguage.INSTANCE);
}
