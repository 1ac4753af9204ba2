// Stand-in for the host platform: the root node of a file's tree.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;

public interface FileASTNode extends ASTNode {
  @NotNull
  CharSequence getText(int start, int end);

  boolean isParsed();
}
