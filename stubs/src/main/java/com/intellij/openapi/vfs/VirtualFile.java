// Stand-in for the host platform: a file or directory, on disk or in memory.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private Charset myCharset;

  @NotNull
  public abstract String getName();

  @NotNull
  public CharSequence getNameSequence() {
    return getName();
  }

  @NotNull
  public abstract VirtualFileSystem getFileSystem();

  @NotNull
  public abstract String getPath();

  @NotNull
  public String getUrl() {
    return getFileSystem().getProtocol() + "://" + getPath();
  }

  @NotNull
  public String getPresentableUrl() {
    return getPath();
  }

  @Nullable
  public String getPresentableName() {
    return getName();
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  @NotNull
  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public abstract boolean isWritable();

  /** Deletes the file (a directory with all inside it); files of this base cannot be deleted. */
  public void delete(Object requestor) throws IOException {
    throw new IOException("Cannot delete " + getPath());
  }

  public abstract boolean isDirectory();

  public abstract boolean isValid();

  public boolean exists() {
    return isValid();
  }

  public boolean isInLocalFileSystem() {
    return false;
  }

  @Nullable
  public abstract VirtualFile getParent();

  public abstract VirtualFile[] getChildren();

  @Nullable
  public VirtualFile findChild(@NotNull String name) {
    VirtualFile[] children = getChildren();
    if (children == null) return null;
    for (VirtualFile child : children) {
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  /** Creates an empty file in this directory (a local one: on disk). */
  @NotNull
  public VirtualFile createChildData(Object requestor, @NotNull String name) throws IOException {
    if (!isDirectory() || !isInLocalFileSystem()) throw new IOException("cannot create " + name + " in " + getPath());
    java.io.File file = new java.io.File(getPath(), name);
    if (!file.createNewFile()) throw new IOException("file exists: " + file);
    VirtualFile child = LocalFileSystem.getInstance().findFileByIoFile(file);
    if (child == null) throw new IOException("cannot find " + file);
    return child;
  }

  @Nullable
  public VirtualFile findFileByRelativePath(@NotNull String relPath) {
    VirtualFile file = this;
    for (String part : relPath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  @NotNull
  public FileType getFileType() {
    return FileTypeRegistry.getInstance().getFileTypeByFile(this);
  }

  @NotNull
  public Charset getCharset() {
    // An unset charset gives UTF-8 in this stub. The platform falls back to the default charset
    // from its encoding settings.
    return myCharset != null ? myCharset : StandardCharsets.UTF_8;
  }

  public void setCharset(Charset charset) {
    myCharset = charset;
  }

  @NotNull
  public abstract byte[] contentsToByteArray() throws IOException;

  @NotNull
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(contentsToByteArray());
  }

  @NotNull
  public abstract OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException;

  @NotNull
  public final OutputStream getOutputStream(Object requestor) throws IOException {
    return getOutputStream(requestor, -1, -1);
  }

  public void setBinaryContent(@NotNull byte[] content) throws IOException {
    try (OutputStream out = getOutputStream(this)) {
      out.write(content);
    }
  }

  /** The path with links resolved; the plain path here (no links are followed). */
  public String getCanonicalPath() {
    return getPath();
  }

  private String myDetectedLineSeparator;

  /** The line separator found in the file's content, or null when not known. */
  @org.jetbrains.annotations.Nullable
  public String getDetectedLineSeparator() {
    return myDetectedLineSeparator;
  }

  public void setDetectedLineSeparator(@org.jetbrains.annotations.Nullable String separator) {
    myDetectedLineSeparator = separator;
  }

  public long getModificationStamp() {
    // The stub reuses the disk time stamp. The platform keeps its own stamp, which changes with
    // every content change.
    return getTimeStamp();
  }

  public abstract long getTimeStamp();

  public abstract long getLength();

  /**
   * Empty body: nothing is reread from disk here. The platform refreshes the file from disk, and
   * its children too when recursive.
   */
  public void refresh(boolean asynchronous, boolean recursive) {
  }

  /** Refreshes and runs the runnable afterwards. */
  public void refresh(boolean asynchronous, boolean recursive, @org.jetbrains.annotations.Nullable Runnable postRunnable) {
    refresh(asynchronous, recursive);
    // The stub runs the runnable at once on the calling thread. The platform runs it once the
    // refresh is done, which is later when asynchronous.
    if (postRunnable != null) postRunnable.run();
  }

  @Override
  public String toString() {
    return "VirtualFile: " + getPresentableUrl();
  }
}
