// Stand-in for the host platform: Enter inside a string literal; splits it in two joined literals when the language's
// quote handler can join them. The stand-in leaves the splitting to subclasses.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.codeInsight.editorActions.JavaLikeQuoteHandler;
import com.intellij.codeInsight.editorActions.QuoteHandler;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No preprocessEnter here, unlike the platform's handler, so Enter splits no literal.
 */
public class EnterInStringLiteralHandler extends EnterHandlerDelegateAdapter {
  @Nullable
  protected static JavaLikeQuoteHandler getJavaLikeQuoteHandler(@NotNull Editor editor, @NotNull PsiElement psiAtOffset) {
    PsiFile file = psiAtOffset.getContainingFile();
    if (file == null) return null;
    QuoteHandler handler = TypedHandler.getQuoteHandler(file, editor);
    return handler instanceof JavaLikeQuoteHandler ? (JavaLikeQuoteHandler)handler : null;
  }
}
