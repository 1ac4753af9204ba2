/*
 * Creates an FtlFileViewProvider for each file it is asked about. The requested language is
 * ignored, and eventSystemEnabled becomes the provider's physical flag.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.FileViewProviderFactory;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class FtlFileViewProviderFactory implements FileViewProviderFactory {

  public @NotNull FileViewProvider createFileViewProvider(final @NotNull VirtualFile file, Language language,
                                                          final @NotNull PsiManager manager, boolean eventSystemEnabled) {
    return new FtlFileViewProvider(manager, file, eventSystemEnabled);
  }

}
