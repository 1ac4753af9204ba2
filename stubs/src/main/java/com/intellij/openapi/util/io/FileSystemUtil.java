// Stand-in for the host platform: FileSystemUtil, reads file attributes from the local file system.
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

public final class FileSystemUtil {
  private FileSystemUtil() { }

  /** The attributes of the file, or null when it does not exist. */
  public static FileAttributes getAttributes(String path) {
    Path p = Paths.get(path);
    try {
      BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
      boolean symLink = a.isSymbolicLink();
      if (symLink) {
        try {
          a = Files.readAttributes(p, BasicFileAttributes.class);
        }
        catch (IOException ignored) { }
      }
      return new FileAttributes(a.isDirectory(), a.isOther(), symLink, Files.isHidden(p), a.size(), a.lastModifiedTime().toMillis(),
                                Files.isWritable(p));
    }
    catch (IOException e) {
      return null;
    }
  }
}
