// Stand-in for the host platform: a file that lives only in memory, with text content.
package com.intellij.testFramework;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class LightVirtualFile extends VirtualFile {
  private static final VirtualFileSystem ourFileSystem = new VirtualFileSystem() {
    @NotNull
    @Override
    public String getProtocol() {
      return "mock";
    }

    @Nullable
    @Override
    public VirtualFile findFileByPath(@NotNull String path) {
      return null;
    }
  };

  private String myName;
  private CharSequence myContent;
  private FileType myFileType;
  private Language myLanguage;
  private long myModStamp = System.currentTimeMillis();
  private boolean myWritable = true;
  private VirtualFile myOriginalFile;

  public LightVirtualFile() {
    this("");
  }

  public LightVirtualFile(@NotNull String name) {
    this(name, "");
  }

  public LightVirtualFile(@NotNull String name, @NotNull CharSequence content) {
    this(name, (FileType)null, content);
  }

  public LightVirtualFile(@NotNull String name, @Nullable FileType fileType, @NotNull CharSequence text) {
    myName = name;
    myFileType = fileType;
    myContent = text;
  }

  public LightVirtualFile(@NotNull String name, @Nullable FileType fileType, @NotNull CharSequence text, long modificationStamp) {
    this(name, fileType, text);
    myModStamp = modificationStamp;
  }

  public LightVirtualFile(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    this(name, (FileType)null, text);
    setLanguage(language);
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public void setLanguage(@Nullable Language language) {
    myLanguage = language;
    if (language != null && myFileType == null) {
      LanguageFileType type = language.getAssociatedFileType();
      if (type != null) myFileType = type;
    }
  }

  @NotNull
  public CharSequence getContent() {
    return myContent;
  }

  public void setContent(Object requestor, @NotNull CharSequence content, boolean fireEvent) {
    myContent = content;
    myModStamp++;
  }

  public VirtualFile getOriginalFile() {
    return myOriginalFile;
  }

  public void setOriginalFile(VirtualFile originalFile) {
    myOriginalFile = originalFile;
  }

  public void setFileType(FileType fileType) {
    myFileType = fileType;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return myFileType != null ? myFileType : FileTypeRegistry.getInstance().getFileTypeByFileName(myName);
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  public void rename(Object requestor, @NotNull String newName) {
    myName = newName;
  }

  @NotNull
  @Override
  public VirtualFileSystem getFileSystem() {
    return ourFileSystem;
  }

  @NotNull
  @Override
  public String getPath() {
    return "/" + myName;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  public void setWritable(boolean writable) {
    myWritable = writable;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Nullable
  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public byte[] contentsToByteArray() {
    return myContent.toString().getBytes(getCharset());
  }

  @NotNull
  @Override
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) {
    // Closing ignores the stamps passed in and the writable flag and just raises the stamp by one,
    // whereas the platform's light file sets the given modification stamp on close.
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        myContent = new String(toByteArray(), getCharset());
        myModStamp++;
      }
    };
  }

  @Override
  public long getModificationStamp() {
    return myModStamp;
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public long getLength() {
    return contentsToByteArray().length;
  }
}
