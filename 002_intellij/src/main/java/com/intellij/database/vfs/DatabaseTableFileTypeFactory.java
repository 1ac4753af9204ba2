/*
 * Registers a fake file type named "Database Element" that claims files by class: exactly those
 * that are DatabaseElementVirtualFileImpl instances, which gives these in-memory files a type
 * without any file name matching.
 */
package com.intellij.database.vfs;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * @see DatabaseElementVirtualFileImpl
 */
public class DatabaseTableFileTypeFactory extends FileTypeFactory {
  private final FakeFileType myFileType = new FakeFileType() {
    @Override
    public @NotNull String getName() {
      return "Database Element";
    }

    @Override
    public @NotNull String getDescription() {
      return getName() + " Fake File Type";
    }

    @Override
    public boolean isMyFileType(@NotNull VirtualFile file) {
      return file instanceof DatabaseElementVirtualFileImpl;
    }
  };

  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // The empty extension binds no file name pattern, so only isMyFileType selects this type.
    consumer.consume(myFileType, "");
  }
}
