// Stand-in for the host platform: makes the common packaging elements (directories, file copies).
package com.intellij.packaging.elements;

import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  @NotNull
  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  /** A copy of the file under the relative output path ("META-INF", "a/b", "" or "/"), as nested directories. */
  @NotNull
  public PackagingElement<?> createFileCopyWithParentDirectories(@NotNull String filePath, @NotNull String relativeOutputPath,
                                                                 @Nullable String outputFileName) {
    PackagingElement<?> result = new FileCopyPackagingElement(filePath, outputFileName);
    String[] names = relativeOutputPath.split("/");
    for (int i = names.length - 1; i >= 0; i--) {
      if (names[i].isEmpty()) continue;
      DirectoryPackagingElement directory = new DirectoryPackagingElement(names[i]);
      directory.addOrFindChild(result);
      result = directory;
    }
    return result;
  }
}
