// Stand-in for the host platform: extension point "com.intellij.preFormatProcessor": a step run over a range before
// the formatter, which may edit the text and returns the range as it is afterwards.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface PreFormatProcessor {
  ExtensionPointName<PreFormatProcessor> EP_NAME = ExtensionPointName.create("com.intellij.preFormatProcessor");

  @NotNull
  TextRange process(@NotNull ASTNode element, @NotNull TextRange range);
}
