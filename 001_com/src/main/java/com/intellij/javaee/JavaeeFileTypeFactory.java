/*
 * Registers one fake file type so that virtual files standing for facets are treated as a type of
 * their own. The type's name and description are fixed, it claims a file by its runtime class, it
 * supplies no highlighter, and createFileTypes hands it to the consumer.
 */
package com.intellij.javaee;

import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeFileTypeFactory extends FileTypeFactory {

  /**
   * One shared instance, built once per factory and passed to the consumer each time file types
   * are created.
   */
  private final FakeFileType myFileType = new FakeFileType() {
    @NotNull
    public String getName() {
      return "J2EEModule";
    }

    @NotNull
    public String getDescription() {
      return J2EEBundle.message("j2ee.facet.fake.file.type");
    }

    // Recognition depends only on the file being a FacetAsVirtualFile, never on its name or
    // extension.
    public boolean isMyFileType(@NotNull VirtualFile file) {
        return file instanceof FacetAsVirtualFile;
    }

    @Override
    public SyntaxHighlighter getHighlighter(Project project, VirtualFile virtualFile) {
      // Null means these facet files get no syntax highlighting.
      return null;
    }
  };

  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(myFileType, "");
  }

}
