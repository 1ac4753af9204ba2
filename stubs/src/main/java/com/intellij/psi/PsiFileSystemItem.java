// Stand-in for the host platform: a file or directory as an element.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFileSystemItem extends PsiNamedElement {
  @NotNull
  @Override
  String getName();

  boolean isDirectory();

  @Nullable
  VirtualFile getVirtualFile();

  /** Gives the processor the item's files and directories; false when it stopped. */
  default boolean processChildren(@NotNull com.intellij.psi.search.PsiElementProcessor<PsiFileSystemItem> processor) {
    for (PsiElement child : getChildren()) {
      if (child instanceof PsiFileSystemItem && !processor.execute((PsiFileSystemItem)child)) return false;
    }
    return true;
  }

  /**
   * Accepts any name here; the platform throws for names it refuses.
   */
  default void checkSetName(String name) throws com.intellij.util.IncorrectOperationException {
  }
}
