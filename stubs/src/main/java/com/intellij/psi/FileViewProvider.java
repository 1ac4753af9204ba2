// Stand-in for the host platform: ties a file to its text and to its element trees (one per language).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Set;

public abstract class FileViewProvider extends UserDataHolderBase {
  @NotNull
  public abstract PsiManager getManager();

  @NotNull
  public abstract CharSequence getContents();

  @NotNull
  public abstract Language getBaseLanguage();

  @NotNull
  public abstract Set<Language> getLanguages();

  @Nullable
  public abstract PsiFile getPsi(@NotNull Language target);

  @NotNull
  public abstract List<PsiFile> getAllFiles();

  @NotNull
  public abstract VirtualFile getVirtualFile();

  @NotNull
  public FileType getFileType() {
    return getVirtualFile().getFileType();
  }

  public boolean isPhysical() {
    // Always true here; in the platform each view answers, and views of non-physical files say
    // false.
    return true;
  }

  public long getModificationStamp() {
    return getVirtualFile().getModificationStamp();
  }

  @Nullable
  public PsiElement findElementAt(int offset) {
    PsiFile file = getPsi(getBaseLanguage());
    return file == null ? null : file.findElementAt(offset);
  }

  /** The leaf at the offset in the tree of the first language of the view that is of the class. */
  @Nullable
  public PsiElement findElementAt(int offset, @NotNull Class<? extends Language> lang) {
    for (Language language : getLanguages()) {
      if (lang.isInstance(language)) return findElementAt(offset, language);
    }
    return null;
  }

  /** The document of the file, if it has one. */
  @Nullable
  public com.intellij.openapi.editor.Document getDocument() {
    return getVirtualFile() == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(getVirtualFile());
  }

  @Nullable
  public PsiElement findElementAt(int offset, @NotNull Language language) {
    PsiFile file = getPsi(language);
    return file == null ? null : file.findElementAt(offset);
  }

  @Nullable
  public PsiReference findReferenceAt(int offset) {
    PsiFile file = getPsi(getBaseLanguage());
    return file == null ? null : file.findReferenceAt(offset);
  }
}
