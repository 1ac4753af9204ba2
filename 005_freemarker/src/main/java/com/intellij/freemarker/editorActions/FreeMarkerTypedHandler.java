/*
 * Provides typing aids for FreeMarker templates in both angle and square-bracket directive styles.
 * beforeCharTyped runs before a key is inserted: '>' or ']' at the end of an unclosed opening
 * directive inserts the matching closing tag, ']' can close a sequence literal, '}' goes through
 * the platform's right-paren logic, and quotes are not doubled before identifiers. checkAutoPopup
 * opens completion after "<#", "[#", "</#" or "[/#". charTyped runs after insertion and can add a
 * ']' after a freshly typed '['. Each entry returns CONTINUE for files whose base language is not
 * FreeMarker, and commits the document before reading PSI.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.editorActions.TypedHandler;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlLiteralExpression;
import com.intellij.freemarker.psi.FtlSequenceLiteral;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerTypedHandler extends TypedHandlerDelegate {
    @Override
    public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
        final Document document = editor.getDocument();
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);

        final FileViewProvider viewProvider = file.getViewProvider();
        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }

        final int caretOffset = editor.getCaretModel().getOffset();
        int offset = caretOffset;
        if (offset == 0) {
            return Result.CONTINUE;
        }

        if (c == ']' || c == '>') {
            final CharSequence sequence = document.getCharsSequence();
            // A '/' just before the caret marks a self-closing directive such as "<#include x/",
            // which needs no closing tag.
            final boolean isUnmatchedSlash = sequence.charAt(offset - 1) == '/';

            if (isUnmatchedSlash) {
                return Result.DEFAULT;
            }

            // Commit before the PSI lookups. The loop below then moves offset left while it is at
            // or past the end of the text or on a space, so the tag lookup starts from the last
            // non-space character.
            documentManager.commitDocument(document);

            // skip spaces left
            while (offset > 0 && (offset >= sequence.length() || sequence.charAt(offset) == ' ')) {
                offset--;
            }

            FtlXmlTag tag = PsiTreeUtil.findElementOfClassAtOffset(file, offset - 1, FtlXmlTag.class, false);
            // With no enclosing directive tag there is nothing to close.
            if (tag == null) {
                return Result.CONTINUE;
            }

            final PsiElement leaf = tag.getContainingFile().findElementAt(offset);
            // The leaf must belong to the template's base-language tree, not to another language
            // tree of the same file.
            if (leaf == null || leaf.getContainingFile() != viewProvider.getPsi(viewProvider.getBaseLanguage())) {
                return Result.CONTINUE;
            }

            if (leaf instanceof PsiComment) {
                return Result.CONTINUE;
            }

            // In square style, a ']' typed in an unclosed opening tag that contains a sequence
            // literal closes the literal: the ']' is typed in directly and the tag is left open.
            if (c == ']' && !tag.isOpeningTagClosed()) {
                FtlSequenceLiteral sequenceLiteral = PsiTreeUtil.findElementOfClassAtOffset(file, offset - 1, FtlSequenceLiteral.class, false);
                if (sequenceLiteral != null && FtlDirectiveStyle.SQUARE == sequenceLiteral.getContainingFtlFile().getDirectiveStyle()) {
                    EditorModificationUtil.insertStringAtCaret(editor, "]", true);
                    return Result.STOP;
                }
            }
            // Tags that are already closed, tags that need no closing tag, and a ']' that ends an
            // index such as x[0] all keep the default typing.
            if (tag.isClosed()) {
                return Result.DEFAULT;
            }

            if (!(tag.needsClosing())) {
                return Result.DEFAULT;
            }

            if (c == ']' && leaf.getParent() instanceof FtlIndexExpression) {
                return Result.DEFAULT;
            }

            // The typed closer must match the directive's opener: '>' only for tags starting with
            // '<', ']' only for tags starting with '['.
            char startChar = (c == ']') ? '[' : '<';

            if (!tag.getFirstChild().getText().startsWith(String.valueOf(startChar))) {
                return Result.DEFAULT;
            }


            final IElementType elementType = leaf.getNode().getElementType();
            // Inside template text, string text or an escape, the closer is literal text.
            if (elementType == FtlElementTypes.TEMPLATE_TEXT || elementType == FtlElementTypes.STRING_TEXT || elementType == FtlElementTypes.CHAR_ESCAPE) {
                return Result.DEFAULT;
            }

             String name = tag.getDirectiveTagName();

            // a macro call without a plain identifier name is closed with a bare '@'
            if (name.length() >= 2 && name.charAt(0) == '@' && !Character.isJavaIdentifierStart(name.charAt(1))) {
                name = "@";
            }

            // Example: typing '>' with tag name N inserts ">" + "</" + N + ">". The caret shift of
            // 1 leaves the caret right after the typed '>', before the new closing tag.
            EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(c) + startChar + "/" + name + c, true, 1);
            return Result.STOP;
        }


        // When the platform's right-paren logic handles '}', the keystroke is consumed.
        if (c == '}' && TypedHandler.handleRParen(editor, fileType, c)) {
            return Result.STOP;
        }

        // ${'|'
        if (c == '\'' || c == '"') {
            final CharSequence sequence = document.getCharsSequence();
            // At the end of the text there is no next character to test.
            if (sequence.length() <= offset) {
                return Result.CONTINUE;
            }

            final char next = sequence.charAt(offset);
            // Before an identifier character the quote is inserted alone. Typing at ${|name}
            // therefore gives ${'name}, with no second quote.
            if (Character.isJavaIdentifierPart(next)) {
                EditorModificationUtil.insertStringAtCaret(editor, String.valueOf(c));
                return Result.STOP;
            }

            return Result.CONTINUE;
        }

        return Result.CONTINUE;
    }

    @Override
    public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
        final Document document = editor.getDocument();
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);

        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }

        // The caret is still before the new '#', so offset - 1 holds the preceding character. "<",
        // "[", "</" and "[/" qualify.
        if (charTyped == '#') {
            final int offset = editor.getCaretModel().getOffset();
            if (offset > 0) {
                char prevChar = document.getCharsSequence().charAt(offset - 1);
                if (isDirectiveStart(prevChar)
                        || (prevChar == '/' && offset > 1 && isDirectiveStart(document.getCharsSequence().charAt(offset - 2)))) {
                    documentManager.commitDocument(document);
                    final PsiElement element = file.findElementAt(offset - 1);
                    // A token of at most two characters means the opener stands alone rather than
                    // inside longer text. Only then is member completion popped up and STOP
                    // returned.
                    if (element != null && element.getTextLength() <= 2) {
                        AutoPopupController.getInstance(project).autoPopupMemberLookup(editor, null);
                        return Result.STOP;
                    }
                }
            }
        }
        return Result.CONTINUE;
    }

    private static boolean isDirectiveStart(char prevChar) {
        return prevChar == '[' || prevChar == '<';
    }

    @Override
    public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        final Document document = editor.getDocument();
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);

        if (!file.getViewProvider().getBaseLanguage().isKindOf(FtlLanguage.INSTANCE)) {
            return Result.CONTINUE;
        }

        final int offset = editor.getCaretModel().getOffset();
        if (offset == 0) {
            return Result.CONTINUE;
        }

        // A '/' that lands inside a directive tag returns DEFAULT; outside a tag, other delegates
        // may act.
        if (c == '/') {
            documentManager.commitDocument(document);

            FtlXmlTag tag = PsiTreeUtil.findElementOfClassAtOffset(file, offset - 1, FtlXmlTag.class, false);
            if (tag == null) {
                return Result.CONTINUE;
            }

            return Result.DEFAULT;
        }

        // No ']' is added when '[' is typed directly before an identifier character or before a
        // string literal.
        if (c == '[' && offset < document.getTextLength()) {
            char nextChar = document.getCharsSequence().charAt(offset);
            if (Character.isJavaIdentifierPart(nextChar) || isBeforeLiteral(file, offset, nextChar)) {
                return Result.CONTINUE;
            }
        }

        if (c == '[') {
            documentManager.commitDocument(document);

            // offset - 1 is the '[' that was just inserted.
            final PsiElement element = file.findElementAt(offset - 1);
            // ${['|']}
            if (FreeMarkerBackspaceHandler.needsRightBracket(element)) {
                FtlXmlTag tag = PsiTreeUtil.getParentOfType(element, FtlXmlTag.class);
                // The ']' is inserted only inside an opening tag that is still being typed.
                if (tag != null && !tag.isOpeningTagClosed()) {
                    document.insertString(offset, "]");
                    return Result.STOP;
                }
            }
        }

        return Result.CONTINUE;
    }

    /**
     * True only when the next character starts a string literal: a literal must be found at offset
     * and none at offset - 2, the character before the typed '['. Offsets below 2 return false.
     */
    private static boolean isBeforeLiteral(PsiFile file, int offset, char nextChar) {
        if ('"' == nextChar || '\'' == nextChar) {
            if (offset < 2) {
                return false;
            }

            // only before string literals
            return PsiTreeUtil.findElementOfClassAtOffset(file, offset - 2, FtlLiteralExpression.class, false) == null &&
                    PsiTreeUtil.findElementOfClassAtOffset(file, offset, FtlLiteralExpression.class, false) != null;
        }

        return false;
    }

}
