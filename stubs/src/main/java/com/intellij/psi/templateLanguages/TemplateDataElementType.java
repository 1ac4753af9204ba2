// Stand-in for the host platform: the file element type of the data-language tree of a template file. It names the
// template text token (the data language's text) and the element type that stands for cut-out template code. This
// host has no parser for the data languages of templates (HTML is another plug-in), so the tree is the template text's
// tokens with the template code between them as outer fragments.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;

public class TemplateDataElementType extends IFileElementType {
  private final IElementType myTemplateElementType;
  private final IElementType myOuterElementType;

  public TemplateDataElementType(@NotNull String debugName, Language language, @NotNull IElementType templateElementType,
                                 @NotNull IElementType outerElementType) {
    super(debugName, language);
    myTemplateElementType = templateElementType;
    myOuterElementType = outerElementType;
  }

  @NotNull
  public IElementType getTemplateElementType() {
    return myTemplateElementType;
  }

  @NotNull
  public IElementType getOuterElementType() {
    return myOuterElementType;
  }

  @Override
  protected ASTNode doParseContents(@NotNull ASTNode chameleon, @NotNull PsiElement psi) {
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(psi.getProject(), chameleon, null, getLanguage(), chameleon.getChars());
    PsiBuilder.Marker root = builder.mark();
    for (; !builder.eof(); builder.advanceLexer()) {
      if (builder.getTokenType() != myTemplateElementType) builder.remapCurrentToken(myOuterElementType);
    }
    root.done(this);
    return builder.getTreeBuilt().getFirstChildNode();
  }
}
