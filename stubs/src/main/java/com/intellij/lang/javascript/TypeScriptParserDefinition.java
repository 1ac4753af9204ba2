// Stand-in for the host platform: TypeScript's parser definition; the same parser as JavaScript's.
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;

public class TypeScriptParserDefinition extends JavascriptParserDefinition {
  @Override
  public IFileElementType getFileNodeType() {
    return JSElementTypes.TS_FILE;
  }

  @Override
  public PsiFile createFile(FileViewProvider viewProvider) {
    return new JSFileImpl(viewProvider, TypeScriptLanguage.INSTANCE);
  }
}
