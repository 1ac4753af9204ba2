/*
 * An immutable pair of a directory URL and its deploy path, compared and hashed by both strings;
 * the directory is looked up only on demand, so a root whose directory is missing still stands as
 * a value.
 */
package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.impl.ConfigFileFactoryImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/**
 * A directory of web resources and the path it is deployed at ("/" for the application's root).
 */
public class WebRoot {
  private final String myDirectoryUrl;
  private final String myRelativePath;

  public WebRoot(@NotNull String directoryUrl, @NotNull String relativePath) {
    myDirectoryUrl = directoryUrl;
    myRelativePath = relativePath;
  }

  @NotNull
  public String getDirectoryUrl() {
    return myDirectoryUrl;
  }

  @NotNull
  public String getRelativePath() {
    return myRelativePath;
  }

  /** The directory, if it exists. */
  @Nullable
  public VirtualFile getFile() {
    // A URL that gives no local file, or a file that is not a directory, yields null without any
    // lookup.
    final File file = ConfigFileFactoryImpl.toFile(myDirectoryUrl);
    return file == null || !file.isDirectory() ? null : LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  public boolean equals(Object o) {
    return o instanceof WebRoot && ((WebRoot)o).myDirectoryUrl.equals(myDirectoryUrl) && ((WebRoot)o).myRelativePath.equals(myRelativePath);
  }

  public int hashCode() {
    // Agrees with equals: equal roots have equal URLs and paths, hence equal hashes.
    return myDirectoryUrl.hashCode() * 31 + myRelativePath.hashCode();
  }

  public String toString() {
    return myDirectoryUrl + " -> " + myRelativePath;
  }
}
