/*
 * Removes an auto-inserted closing '}' or ']' when backspace deletes its opener in a FreeMarker
 * template. beforeCharDeleted inspects the committed PSI before the deletion and records the
 * closer to remove in myRemoving. charDeleted runs after the deletion, deletes that closer, plus a
 * leading '$' or '#' for braces, and clears the field. The static predicates also decide, in the
 * typed handler, when a ']' is inserted.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.editorActions.BackspaceHandlerDelegate;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlSequenceLiteral;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Nullable;

public class FreeMarkerBackspaceHandler extends BackspaceHandlerDelegate {
    /**
     * Closer chosen in beforeCharDeleted and consumed by charDeleted; null means nothing extra is
     * deleted.
     */
    private Character myRemoving;

    @Override
    public void beforeCharDeleted(char c, PsiFile file, Editor editor) {
        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return;
        }

        // Offset of the character about to be deleted, which sits just left of the caret.
        final int offset = editor.getCaretModel().getOffset() - 1;
        if (offset == 0) {
            return;
        }

        final Document document = editor.getDocument();
        // A character must follow the deleted one; this bound also keeps offset + 1 inside the
        // text.
        if (offset >= document.getTextLength() - 1) {
            return;
        }

        final char next = document.getCharsSequence().charAt(offset + 1);
        // Reset before the checks so an earlier decision does not carry over into this deletion.
        myRemoving = null;
        if (c == '{' && next == '}') {
            PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);

            // Looks at the character before '{' so that a two-character "${" or "#{" start token
            // is found; the commit above makes the PSI match the current text.
            final PsiElement element = file.findElementAt(offset - 1);
            if (element == null) {
                return;
            }

            if (!needsRightBrace(element)) {
                return;
            }

            myRemoving = '}';
        }
        if (c == '[' && next == ']') {
            PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);

            final PsiElement element = file.findElementAt(offset);
            if (element == null) {
                return;
            }

            if (!needsRightBracket(element)) {
                return;
            }

            myRemoving = ']';
        }
    }

    public static boolean needsRightBrace(@Nullable PsiElement element) {
        if (element == null) {
            return false;
        }

        final ASTNode node = element.getNode();
        if (node == null) {
            return false;
        }

        final IElementType type = node.getElementType();
        return type == FtlElementTypes.EL_START || type == FtlElementTypes.NUM_EL_START || type == FtlElementTypes.LEFT_BRACE;
    }

    public static boolean needsRightBracket(@Nullable PsiElement element) {
        if (element == null) {
            return false;
        }

        final ASTNode node = element.getNode();
        if (node == null) {
            return false;
        }

        if (node.getElementType() != FtlElementTypes.LEFT_BRACKET) {
            return false;
        }
        // Assumes the element lives in an FtlFile; angle-style templates never get this bracket
        // handling.
        FtlDirectiveStyle directiveStyle = ((FtlFile) element.getContainingFile()).getDirectiveStyle();
        if (directiveStyle == FtlDirectiveStyle.ANGLE) {
            return false;
        }

        final PsiElement parent = element.getParent();
        // Only an empty sequence literal, exactly "[]", qualifies; a literal with content keeps
        // its ']'.
        if (parent instanceof FtlSequenceLiteral && parent.getTextLength() == 2) {
            return true;
        }

        return false;
    }

    @Override
    public boolean charDeleted(char c, PsiFile file, Editor editor) {
        if (myRemoving != null) {
            final int offset = editor.getCaretModel().getOffset();
            final Document document = editor.getDocument();

            // After the deletion the caret sits where the opener was, so the closer is at offset
            // and the character before it is at offset - 1; at offset 0 a space stands in, so
            // nothing before is removed.
            final char prev = offset == 0 ? ' ' : document.getCharsSequence().charAt(offset - 1);

            final boolean removePreceding = myRemoving == '}' && (prev == '$' || prev == '#');

            // Example: in "${}" with the caret after '{', backspace removes '{' and leaves "$}"
            // with the caret at 1. prev is '$', so 0..2 is deleted and the text becomes empty.
            document.deleteString(removePreceding ? offset - 1 : offset, offset + 1);
            myRemoving = null;
            // Returning true tells the platform this deletion was handled here.
            return true;
        }
        return false;
    }


}
