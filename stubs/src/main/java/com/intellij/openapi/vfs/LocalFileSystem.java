// Stand-in for the host platform: the local disk as a virtual file system.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class LocalFileSystem extends VirtualFileSystem {
  public static final String PROTOCOL = "file";
  private static final LocalFileSystem INSTANCE = new LocalFileSystem();

  public static LocalFileSystem getInstance() {
    return INSTANCE;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    File file = new File(path.replace('/', File.separatorChar));
    // A new LocalFile is made on every call, so two lookups are equal but not the same object. The
    // platform keeps one cached object per file.
    return file.exists() ? new LocalFile(file.getAbsoluteFile()) : null;
  }

  @Nullable
  public VirtualFile findFileByIoFile(@NotNull File file) {
    return findFileByPath(file.getPath());
  }

  @Nullable
  public VirtualFile refreshAndFindFileByIoFile(@NotNull File file) {
    return findFileByIoFile(file);
  }

  private static final class LocalFile extends VirtualFile {
    private final File myFile;

    LocalFile(File file) {
      myFile = file;
    }

    @NotNull
    @Override
    public String getName() {
      return myFile.getName().isEmpty() ? myFile.getPath() : myFile.getName();
    }

    @NotNull
    @Override
    public VirtualFileSystem getFileSystem() {
      return INSTANCE;
    }

    @NotNull
    @Override
    public String getPath() {
      return myFile.getPath().replace(File.separatorChar, '/');
    }

    @Override
    public boolean isWritable() {
      return myFile.canWrite();
    }

    @Override
    public boolean isDirectory() {
      return myFile.isDirectory();
    }

    @Override
    public void delete(Object requestor) throws IOException {
      if (!com.intellij.openapi.util.io.FileUtil.delete(myFile)) throw new IOException("Cannot delete " + myFile);
    }

    @Override
    public boolean isValid() {
      return myFile.exists();
    }

    @Override
    public boolean isInLocalFileSystem() {
      return true;
    }

    @Nullable
    @Override
    public VirtualFile getParent() {
      File parent = myFile.getParentFile();
      return parent == null ? null : new LocalFile(parent);
    }

    @Override
    public VirtualFile[] getChildren() {
      File[] files = myFile.listFiles();
      if (files == null) return EMPTY_ARRAY;
      java.util.Arrays.sort(files);
      VirtualFile[] result = new VirtualFile[files.length];
      for (int i = 0; i < files.length; i++) result[i] = new LocalFile(files[i]);
      return result;
    }

    @NotNull
    @Override
    public byte[] contentsToByteArray() throws IOException {
      return Files.readAllBytes(myFile.toPath());
    }

    @NotNull
    @Override
    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
      return new FileOutputStream(myFile);
    }

    @Override
    public long getTimeStamp() {
      return myFile.lastModified();
    }

    @Override
    public long getLength() {
      return myFile.length();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof LocalFile && ((LocalFile)o).myFile.equals(myFile);
    }

    @Override
    public int hashCode() {
      return myFile.hashCode();
    }
  }
}
