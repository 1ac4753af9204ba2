// Stand-in for the host platform: creates the formatting blocks of a template language's nodes.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface TemplateLanguageBlockFactory {
  TemplateLanguageBlock createTemplateLanguageBlock(@NotNull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment,
                                                    @Nullable List<DataLanguageBlockWrapper> foreignChildren,
                                                    @NotNull CodeStyleSettings codeStyleSettings);
}
