/*
 * Colors a FreeMarker template in layers: FtlSyntaxHighlighter handles the FTL tokens, and
 * TEMPLATE_TEXT tokens go to the highlighter of the file's template data language. The highlighter
 * also tracks the file's directive style, angle or square brackets. On each document change it
 * first runs a cheap test of whether the edit could switch that style. Only when it might does it
 * re-guess the style from the file; a changed style resets the lexer and is reported as a layer
 * update.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlDirectiveStyle;
import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.ex.util.LayerDescriptor;
import com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypes;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.templateLanguages.TemplateDataHighlighterWrapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlEditorHighlighter extends LayeredLexerEditorHighlighter {

    /**
     * Stays null when no file was given; that disables the cheap shortcut, and updateLayers then
     * never reports a change.
     */
    private FtlDirectiveStyle myStyle;

    @Nullable
    private final Project myProject;
    @Nullable
    private final VirtualFile myVirtualFile;

    public FtlEditorHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile, @NotNull EditorColorsScheme colors) {
        super(new FtlSyntaxHighlighter(), colors);
        myProject = project;
        myVirtualFile = virtualFile;
        // Text between FTL constructs is highlighted by the data-language highlighter, wrapped for
        // template data.
        registerLayer(FtlElementTypes.TEMPLATE_TEXT, new LayerDescriptor(
                new TemplateDataHighlighterWrapper(getHighlighter(project, virtualFile)), ""));
        if (virtualFile != null) {
            myStyle = FtlLexer.guessDirectiveStyle(virtualFile, project);
        }
    }

    @Override
    protected boolean updateLayers(@NotNull DocumentEvent e) {
        if (styleIsDefinitelyUnaffected(e)) {
            return false;
        }
        return updateLayers();
    }

    private boolean styleIsDefinitelyUnaffected(@NotNull DocumentEvent e) {
        // Edits of 100 or more characters on either side, or an unknown style, always take the
        // full re-guess path.
        if (myStyle != null && e.getOldLength() < 100 && e.getNewLength() < 100) {
            return !mightAffectStyle(e.getOldFragment(), e.getNewFragment(), e.getOffset(), e.getDocument());
        }
        return false;
    }

    /**
     * Example for ANGLE style: deleting "<#if" removes a '<' and returns true, typing "[" returns
     * true, and typing "x" right after a '<' or '[' returns true because it may form a new
     * directive opener. Typing "abc" elsewhere returns false.
     */
    private boolean mightAffectStyle(CharSequence oldFragment, CharSequence newFragment, int start, Document document) {
        char currentStyleBrace = myStyle == FtlDirectiveStyle.ANGLE ? '<' : '[';
        char anotherStyleBrace = myStyle == FtlDirectiveStyle.ANGLE ? '[' : '<';

        if (StringUtil.indexOf(oldFragment, currentStyleBrace) >= 0) {
            return true;
        }
        if (StringUtil.indexOf(newFragment, anotherStyleBrace) >= 0) {
            return true;
        }
        if (start > 0) {
            // Looks at the character just before the edit offset, which the edit itself does not
            // change.
            char prev = document.getImmutableCharSequence().charAt(start - 1);
            if (prev == '<' || prev == '[') {
                return true;
            }
        }
        return false;
    }

    protected boolean updateLayers() {
        // The style is re-guessed only for a still-valid file whose type is FreeMarker. Returning
        // true only when the guessed style differs avoids extra relayouts.
        if (myVirtualFile != null && myVirtualFile.isValid()
                && myVirtualFile.getFileType() == FtlFileType.INSTANCE) {
            FtlDirectiveStyle style = FtlLexer.guessDirectiveStyle(myVirtualFile, myProject);
            if (style != myStyle) {
                myStyle = style;
                ((FtlLexer) getLexer()).clearStyle();
                return true;
            }
        }
        return false;
    }

    @NotNull
    private static SyntaxHighlighter getHighlighter(Project project, VirtualFile virtualFile) {
        // Falls back to plain text when the project or file is missing, or when the template data
        // language has no associated file type.
        final FileType type = (project == null || virtualFile == null) ? null :
                FtlFileViewProvider.getTemplateDataLanguage(virtualFile, project).getAssociatedFileType();
        final FileType fileType = type == null ? FileTypes.PLAIN_TEXT : type;
        final SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(fileType, project, virtualFile);

        // Documents that the factory returns a highlighter for these file types, plain text
        // included.
        assert highlighter != null;
        return highlighter;
    }
}
