// Stand-in for the host platform: the view of a file with one language and one tree.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SingleRootFileViewProvider extends FileViewProvider {
  /**
   * Fixed here; the platform reads this limit from a configurable setting whose default is the
   * same 2500 KB.
   */
  private static final int MAX_INTELLISENSE_FILESIZE = 2500 * 1024;

  private final PsiManager myManager;
  private final VirtualFile myVirtualFile;
  private final boolean myPhysical;
  private final Language myBaseLanguage;
  private volatile PsiFile myPsiFile;
  private boolean myPsiCreated;
  private CharSequence myContents;

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    this(manager, file, true);
  }

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, boolean eventSystemEnabled) {
    this(manager, virtualFile, eventSystemEnabled, calcBaseLanguage(virtualFile));
  }

  public SingleRootFileViewProvider(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, boolean eventSystemEnabled,
                                    @NotNull Language language) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myPhysical = eventSystemEnabled && !(virtualFile instanceof LightVirtualFile);
    myBaseLanguage = language;
  }

  private static Language calcBaseLanguage(VirtualFile file) {
    if (file instanceof LightVirtualFile && ((LightVirtualFile)file).getLanguage() != null) return ((LightVirtualFile)file).getLanguage();
    FileType type = file.getFileType();
    return type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : PlainTextLanguage.INSTANCE;
  }

  public static boolean isTooLargeForIntelligence(@NotNull VirtualFile file) {
    return file.getLength() > MAX_INTELLISENSE_FILESIZE;
  }

  public static boolean isTooLargeForContentLoading(@NotNull VirtualFile file) {
    // A fixed 20 MB here; in the platform this limit can be changed by a setting.
    return file.getLength() > 20 * 1024 * 1024;
  }

  @NotNull
  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @NotNull
  @Override
  public CharSequence getContents() {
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

  @NotNull
  @Override
  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  @NotNull
  @Override
  public Set<Language> getLanguages() {
    return Collections.singleton(myBaseLanguage);
  }

  @Nullable
  @Override
  public PsiFile getPsi(@NotNull Language target) {
    if (target != myBaseLanguage) return null;
    if (!myPsiCreated) {
      synchronized (this) {
        if (!myPsiCreated) {
          // Stays null when the language has no parser definition; the platform falls back to a
          // plain-text or binary file instead.
          myPsiFile = createFile(myBaseLanguage);
          myPsiCreated = true;
        }
      }
    }
    return myPsiFile;
  }

  @Nullable
  protected PsiFile createFile(@NotNull Language language) {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    return definition == null ? null : definition.createFile(this);
  }

  /** The file's text changed (e.g. its document was saved): read again, and its file's tree built again. */
  public void onContentReload() {
    myContents = null;
    if (myPsiFile instanceof com.intellij.psi.impl.source.PsiFileImpl) ((com.intellij.psi.impl.source.PsiFileImpl)myPsiFile).onContentReload();
  }

  public void forceCachedPsi(@NotNull PsiFile psiFile) {
    myPsiFile = psiFile;
    myPsiCreated = true;
  }

  @NotNull
  @Override
  public List<PsiFile> getAllFiles() {
    PsiFile file = getPsi(myBaseLanguage);
    return file == null ? Collections.emptyList() : Collections.singletonList(file);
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
