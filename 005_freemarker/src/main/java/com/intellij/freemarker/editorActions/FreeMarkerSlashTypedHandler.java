/*
 * Reacts to a '/' typed in a file backed by the FreeMarker view provider. When the slash completes
 * an XML "</" end-tag start, it returns DEFAULT instead of CONTINUE, so later typed-handler
 * delegates are not consulted for this slash.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.freemarker.psi.files.FtlFileViewProvider;
import com.intellij.lang.ASTNode;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlTokenType;

import org.jetbrains.annotations.NotNull;

public class FreeMarkerSlashTypedHandler extends TypedHandlerDelegate {
    @Override
    public Result charTyped(char c, Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        final FileViewProvider provider = file.getViewProvider();

        if (c == '/' && provider instanceof FtlFileViewProvider) {
            int offset = editor.getCaretModel().getOffset();

            // The caret is after the slash, so offset - 1 is the slash itself; it is looked up in
            // the XML tree of the file.
            final PsiElement element = provider.findElementAt(offset - 1, XMLLanguage.class);
            final ASTNode prevLeaf = element != null ? element.getNode() : null;
            if (prevLeaf != null && "</".equals(prevLeaf.getText()) && prevLeaf.getElementType() == XmlTokenType.XML_END_TAG_START) {
                return Result.DEFAULT;
            }
        }

        return Result.CONTINUE;
    }
}
