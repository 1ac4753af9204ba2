// Stand-in for the host platform: the platform's own node factory (a service) for comments.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public interface DefaultASTFactory {
  @NotNull
  LeafElement createComment(@NotNull IElementType type, @NotNull CharSequence text);
}
