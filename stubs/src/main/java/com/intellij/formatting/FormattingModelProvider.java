// Stand-in for the host platform: makes formatting models over the document of a file.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import org.jetbrains.annotations.NotNull;

public class FormattingModelProvider {
  @NotNull
  public static FormattingModel createFormattingModelForPsiFile(@NotNull PsiFile file, @NotNull Block rootBlock,
                                                                @NotNull CodeStyleSettings settings) {
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document == null) document = new DocumentImpl(file.getText());
    return new DocumentBasedFormattingModel(rootBlock, document, file.getProject(), settings, file.getFileType(), file);
  }
}
