// Stand-in for the host platform: an index input filter that takes the files of some file types.
package com.intellij.util.indexing;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.List;

public class DefaultFileTypeSpecificInputFilter implements FileBasedIndex.InputFilter {
  private final List<FileType> myFileTypes;

  public DefaultFileTypeSpecificInputFilter(@NotNull FileType... fileTypes) {
    myFileTypes = Arrays.asList(fileTypes);
  }

  @Override
  public boolean acceptInput(@NotNull VirtualFile file) {
    return myFileTypes.contains(file.getFileType());
  }
}
