// Stand-in for the host platform: processes files and directories, filtered by name first.
package com.intellij.psi.search;

import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;

public interface PsiFileSystemItemProcessor extends PsiElementProcessor<PsiFileSystemItem> {
  boolean acceptItem(String name, boolean isDirectory);

  @Override
  boolean execute(@NotNull PsiFileSystemItem element);
}
