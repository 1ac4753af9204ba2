// Stand-in for the host platform: LibrariesHelper, looks into the class roots of libraries.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class LibrariesHelper {
  private static final LibrariesHelper ourInstance = new LibrariesHelper();

  public static LibrariesHelper getInstance() {
    return ourInstance;
  }

  /** Whether a class root of the library (a directory or a jar) holds the class file of the qualified name. */
  public boolean isClassAvailableInLibrary(@NotNull Library library, @NotNull String fqn) {
    String path = fqn.replace('.', '/') + ".class";
    for (VirtualFile root : library.getFiles(OrderRootType.CLASSES)) {
      if (root.isDirectory()) {
        if (root.findFileByRelativePath(path) != null) return true;
      }
      else {
        try (ZipFile jar = new ZipFile(new File(root.getPath()))) {
          if (jar.getEntry(path) != null) return true;
        }
        catch (IOException ignored) {
          // not a readable jar: holds no classes
        }
      }
    }
    return false;
  }
}
