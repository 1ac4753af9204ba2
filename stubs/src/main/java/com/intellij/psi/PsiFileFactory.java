// Stand-in for the host platform: makes file elements from text.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiFileFactory {
  @NotNull
  public static PsiFileFactory getInstance(Project project) {
    // Makes a new factory on every call, where the host returns the project's one shared service.
    return new PsiFileFactoryImpl(PsiManager.getInstance(project));
  }

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text);

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull FileType fileType, @NotNull CharSequence text,
                                             long modificationStamp, boolean eventSystemEnabled);

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text);

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text,
                                             boolean eventSystemEnabled, boolean markAsCopy);

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull String name, @NotNull String text);

  @Nullable
  public abstract PsiFile createFileFromText(@NotNull Language language, @NotNull CharSequence text);
}
