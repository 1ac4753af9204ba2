/*
 * Connects FreeMarker to the generic template-language formatting model: each template-language
 * node becomes an FtlBlock that uses this builder as its block factory.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageFormattingModelBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFormattingModelBuilder extends TemplateLanguageFormattingModelBuilder {

  @Override
  public TemplateLanguageBlock createTemplateLanguageBlock(@NotNull ASTNode node,
                                                           @Nullable Wrap wrap,
                                                           @Nullable Alignment alignment,
                                                           @Nullable List<DataLanguageBlockWrapper> foreignChildren,
                                                           @NotNull CodeStyleSettings codeStyleSettings) {
    // The wrap and alignment arguments are not passed on, so FtlBlock never gets wrapping or
    // alignment from this builder.
    return new FtlBlock(this, codeStyleSettings, node, foreignChildren);
  }

}
