/*
 * Registers a placeholder file type that claims only virtual files standing for persistence units,
 * so such pointers are recognised as a file type of their own. It has a localized description and
 * no syntax highlighter.
 */
package com.intellij.jpa;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistencePackagePointer;

import org.jetbrains.annotations.NotNull;

public class JpaFileTypeFactory extends FileTypeFactory {
  private final FakeFileType myFileType = new FakeFileType() {
    @Override
    @NotNull
    public String getName() {
      return "PeristenceUnit";
    }

    @Override
    @NotNull
    public String getDescription() {
      return JpaMessages.message("persistence.unit.fake.file.type");
    }

    @Override
    public boolean isMyFileType(@NotNull final VirtualFile file) {
      // Matching goes by the file's class rather than its name or extension.
      return file instanceof PersistencePackagePointer;
    }

    @Override
    public SyntaxHighlighter getHighlighter(final Project project, final VirtualFile virtualFile) {
      return null;
    }
  };

  @Override
  public void createFileTypes(@NotNull final FileTypeConsumer consumer) {
    // The empty extension string adds no name pattern, so every match comes from isMyFileType.
    consumer.consume(myFileType, "");
  }
}
