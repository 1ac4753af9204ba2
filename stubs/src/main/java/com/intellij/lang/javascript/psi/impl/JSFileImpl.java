// Stand-in for the host platform: the element of a JavaScript or TypeScript file.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.FileViewProvider;
import org.jetbrains.annotations.NotNull;

public class JSFileImpl extends PsiFileBase implements JSFile {
  public JSFileImpl(@NotNull FileViewProvider viewProvider, @NotNull Language language) {
    super(viewProvider, language);
  }

  @Override
  public String toString() {
    return "JSFile:" + getName();
  }
}
