// Stand-in for the host platform: the key under which a tree builder holds the file it parses.
package com.intellij.psi.impl.source.resolve;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;

public class FileContextUtil {
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("CONTAINING_FILE_KEY");
}
