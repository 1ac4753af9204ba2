// Stand-in for the host platform: helpers of parameter-info handlers.
package com.intellij.lang.parameterInfo;

import com.intellij.lang.ASTNode;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class ParameterInfoUtils {
  /** The index of the argument at offset: the number of delimiters among the children of argList before offset. */
  public static int getCurrentParameterIndex(@NotNull ASTNode argList, int offset, @NotNull IElementType delimiterType) {
    int index = 0;
    for (ASTNode child = argList.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getTextRange().getStartOffset() >= offset) break;
      if (child.getElementType() == delimiterType) index++;
    }
    return index;
  }

  /** Same as above over the nodes of a traverser: the number of delimiters among them before offset. */
  public static int getCurrentParameterIndex(@NotNull SyntaxTraverser<ASTNode> s, int offset, @NotNull IElementType delimiterType) {
    int index = 0;
    for (ASTNode node : s) {
      if (node.getTextRange().getStartOffset() >= offset) break;
      if (node.getElementType() == delimiterType) index++;
    }
    return index;
  }
}
