/*
 * Handles Enter typed between the end of an opening directive and the start of its closing tag, as
 * in "<#if x>|</#if>" with the caret at |. It runs the platform's Enter twice and then adds one
 * indent. The closing tag ends up on its own line, and the caret lands on an indented blank line
 * in between. Any other position falls through to normal Enter processing.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegateAdapter;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlTokenType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.impl.source.codeStyle.IndentHelperImpl;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerEnterHandler extends EnterHandlerDelegateAdapter {
    @Override
    public EnterHandlerDelegate.Result preprocessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull Ref<Integer> caretOffset, @NotNull Ref<Integer> caretAdvance, @NotNull DataContext dataContext, EditorActionHandler originalHandler) {
        if (!(file instanceof FtlFile)) {
            return EnterHandlerDelegate.Result.Continue;
        }

        final int offset = caretOffset.get();
        if (offset <= 0) {
            return EnterHandlerDelegate.Result.Continue;
        }

        final Document document = editor.getDocument();
        // Commit so that findElementAt sees the current text.
        PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);

        // at is the token right of the caret; prev is the token ending just left of it.
        final PsiElement at = file.findElementAt(offset);
        if (at == null) {
            return EnterHandlerDelegate.Result.Continue;
        }

        final PsiElement prev = file.findElementAt(offset - 1);
        if (prev == null) {
            return EnterHandlerDelegate.Result.Continue;
        }

        if ((isOfType(at, FtlElementTypes.END_DIRECTIVE_START) || isOfType(at, FtlElementTypes.END_MACRO_START)) &&
                isOfType(prev, FtlElementTypes.DIRECTIVE_END)) {

            // The first Enter pushes the closing tag onto a new line. Moving back to the original
            // offset, still the end of the opening line, lets the second Enter open a blank line
            // between the two.
            originalHandler.execute(editor, dataContext);
            editor.getCaretModel().moveToOffset(offset);

            originalHandler.execute(editor, dataContext);

            // The indent size comes from the project's code style for this file type. fillIndent
            // turns it into a whitespace string, which is inserted at the caret before the caret
            // is advanced by the indent size.
            final int indent = CodeStyleSettingsManager.getSettings(file.getProject()).getIndentSize(file.getFileType());
            String string = IndentHelperImpl.fillIndent(file.getProject(), file.getFileType(), indent);
            document.insertString(editor.getCaretModel().getOffset(), string);
            editor.getCaretModel().moveCaretRelatively(indent, 0, false, false, true);

            // Stop keeps later delegates and the default Enter from acting a second time.
            return EnterHandlerDelegate.Result.Stop;
        }

        return EnterHandlerDelegate.Result.Continue;
    }

    /**
     * Null-safe token check: an element without an AST node never matches.
     */
    private static boolean isOfType(@NotNull PsiElement at, FtlTokenType type) {
        final ASTNode node = at.getNode();
        return node != null && node.getElementType() == type;
    }
}
