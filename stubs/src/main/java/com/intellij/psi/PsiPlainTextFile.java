// Stand-in for the host platform: PsiPlainTextFile (com.intellij.psi), the file of plain text.
package com.intellij.psi;

public interface PsiPlainTextFile extends PsiFile {
}
