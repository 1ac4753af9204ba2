// Stand-in for the host platform: changes token types as the builder reaches them.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface ITokenTypeRemapper {
  IElementType filter(IElementType source, int start, int end, CharSequence text);
}
