// Stand-in for the host platform: an element type that creates its own composite node.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.NotNull;

public interface ICompositeElementType {
  @NotNull
  ASTNode createCompositeNode();
}
