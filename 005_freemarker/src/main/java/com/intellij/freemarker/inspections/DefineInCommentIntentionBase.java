/*
 * Base for intentions that insert a declaration comment into a template through a live template.
 * addDeclaration creates an empty template, has the subclass fill it through fillTemplate, then
 * moves the target editor's caret to the offset from calcInsertionIndex and starts the template
 * there.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class DefineInCommentIntentionBase extends CreateFromUsageIntentionBase implements IntentionAction {
  /**
   * Action text shown for the intention, supplied by each subclass.
   */
  private final String myText;
  @NonNls
  public static final String FREEMARKER_IMPLICIT = "freemarker_implicit";

  public DefineInCommentIntentionBase(String text) {
    myText = text;
  }

  @Override
  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  protected void addDeclaration(PsiFile sourceFile, Editor sourceEditor, PsiFile targetFile, Editor editor) throws IncorrectOperationException {
    final TemplateManager manager = TemplateManager.getInstance(sourceFile.getProject());
    Template template = manager.createTemplate("", "");
    // Guessing the style from the target document makes the comment use that file's angle or
    // square bracket syntax.
    final FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(editor.getDocument().getCharsSequence());
    // Filling must come before the caret moves, because fillTemplate reads the source editor's
    // caret, which is this same editor when source and target coincide.
    fillTemplate(template, targetFile, sourceFile, style, sourceEditor);
    editor.getCaretModel().moveToOffset(calcInsertionIndex(targetFile, editor, style));
    manager.startTemplate(editor, template);
  }

  protected int calcInsertionIndex(PsiFile psiFile, Editor editor, FtlDirectiveStyle style) {
    final Document document = editor.getDocument();
    final String text = document.getText();

    // The comment goes at the top: after the two-line implicit header in either syntax, or after
    // the first line when it holds an ftl directive. For "<#ftl>\nabc" the line ends at 6 and the
    // length is 10, so insertion is at 7; for "<#ftl>\n" it stays at 6.
    int insertionIndex = 0;
    if (text.startsWith("[#ftl]\n[#-- @implicitly included --]\n")) {
      insertionIndex = "[#ftl]\n[#-- @implicitly included --]\n".length();
    }
    else if (text.startsWith("<#ftl>\n<#-- @implicitly included -->\n")) {
      insertionIndex = "<#ftl>\n<#-- @implicitly included -->\n".length();
    }
    else {
      int lineEndOffset = document.getLineEndOffset(0);
      assert lineEndOffset >= 0;
      if (text.substring(0, lineEndOffset).contains(style.getDirectiveStartChar() + "#ftl")) {
        insertionIndex = lineEndOffset;
        if (insertionIndex < document.getTextLength() - 1) insertionIndex += 1;
      }
    }
    return insertionIndex;
  }

  protected abstract void fillTemplate(Template template, PsiFile targetFile, PsiFile psiFile, FtlDirectiveStyle style, Editor editor) throws IncorrectOperationException;
}
