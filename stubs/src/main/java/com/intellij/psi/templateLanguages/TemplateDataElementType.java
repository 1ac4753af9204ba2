// Stand-in for the host platform: the file element type of the data-language tree of a template file. It names the
// template text token (the data language's text) and the element type that stands for cut-out template code.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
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
}
