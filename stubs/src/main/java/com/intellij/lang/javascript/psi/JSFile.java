// Stand-in for the host platform: the JavaScript plug-in's PSI, a JavaScript or TypeScript file.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiFile;

public interface JSFile extends PsiFile, JSElement {
}
