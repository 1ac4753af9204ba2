// Stand-in for the host platform: marks nodes created by edits. The stand-in does no reformatting, so the mark is kept only.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public final class CodeEditUtil {
  private static final Key<Boolean> GENERATED = Key.create("CodeEditUtil.generated");

  private CodeEditUtil() {
  }

  /** Marks the node to be reformatted when the current command ends. No formatter runs here, so nothing happens. */
  public static void markToReformat(@NotNull ASTNode node, boolean value) {
  }

  public static void setNodeGenerated(@NotNull ASTNode node, boolean generated) {
    node.putUserData(GENERATED, generated ? Boolean.TRUE : null);
  }

  public static boolean isNodeGenerated(@NotNull ASTNode node) {
    return node.getUserData(GENERATED) == Boolean.TRUE;
  }
}
