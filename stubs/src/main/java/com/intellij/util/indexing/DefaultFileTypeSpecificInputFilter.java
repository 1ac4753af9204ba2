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

  /** In a project: a file it reads in the language of one of the types (named for its extension) counts as of that type. */
  public boolean acceptInput(@NotNull VirtualFile file, @NotNull com.intellij.openapi.project.Project project) {
    com.intellij.psi.search.GlobalSearchScope all = com.intellij.psi.search.GlobalSearchScope.allScope(project);
    return com.intellij.psi.search.GlobalSearchScope.getScopeRestrictedByFileTypes(all, myFileTypes.toArray(new FileType[0])).contains(file);
  }
}
