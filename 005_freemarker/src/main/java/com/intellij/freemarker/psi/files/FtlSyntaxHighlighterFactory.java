/*
 * Creates the FreeMarker syntax highlighter, returning a new FtlSyntaxHighlighter on every call
 * and ignoring the project and file arguments.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class FtlSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
        return new FtlSyntaxHighlighter();
    }
}
