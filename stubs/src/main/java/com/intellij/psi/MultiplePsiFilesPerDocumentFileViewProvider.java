// Stand-in for the host platform: the view of a file that holds several trees, one per language (a template and its data).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class MultiplePsiFilesPerDocumentFileViewProvider extends FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myPhysical;
  private final Map<Language, PsiFile> myRoots = new ConcurrentHashMap<>();
  private CharSequence myContents;

  protected MultiplePsiFilesPerDocumentFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, boolean eventSystemEnabled) {
    myManager = manager;
    myVirtualFile = virtualFile;
    // Unlike the platform, this does not also treat files of a non-physical file system as
    // non-physical.
    myPhysical = eventSystemEnabled && !(virtualFile instanceof LightVirtualFile);
  }

  @Nullable
  protected abstract PsiFile createFile(@NotNull Language lang);

  protected abstract MultiplePsiFilesPerDocumentFileViewProvider cloneInner(@NotNull VirtualFile fileCopy);

  @NotNull
  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public CharSequence getContents() {
    // Read from the file's bytes and kept until contentsSynchronized, where the platform takes the
    // text from the file's document when one is loaded.
    if (myContents == null) {
      if (myVirtualFile instanceof LightVirtualFile) return ((LightVirtualFile)myVirtualFile).getContent();
      try {
        String text = new String(myVirtualFile.contentsToByteArray(), myVirtualFile.getCharset());
        myContents = text.replace("\r\n", "\n").replace('\r', '\n');
      }
      catch (IOException e) {
        throw new RuntimeException("cannot read " + myVirtualFile.getPath(), e);
      }
    }
    return myContents;
  }

  /** Called when the text changed: the trees are built again on demand. */
  public void contentsSynchronized() {
    myContents = null;
    myRoots.clear();
  }

  protected void removeFile(@NotNull Language language) {
    myRoots.remove(language);
  }

  @Nullable
  @Override
  public PsiFile getPsi(@NotNull Language target) {
    if (!getLanguages().contains(target)) return null;
    PsiFile file = myRoots.get(target);
    if (file == null) {
      file = createFile(target);
      if (file == null) return null;
      PsiFile old = myRoots.putIfAbsent(target, file);
      if (old != null) file = old;
    }
    return file;
  }

  @NotNull
  @Override
  public List<PsiFile> getAllFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (Language language : getLanguages()) {
      PsiFile file = getPsi(language);
      if (file != null) result.add(file);
    }
    return result;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Override
  public boolean isPhysical() {
    return myPhysical;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myVirtualFile.getFileType();
  }
}
