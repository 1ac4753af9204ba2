/*
 * Registers the data source storage type for the ids extension and two binary database storage
 * types with no extension. Those two are instead recognized by the nested detector from the first
 * bytes of a file. The detector collects the registered DbStorageFileType instances once, when it
 * is built, and compares a binary file's first bytes with each type's prefix.
 */
package com.intellij.database.vfs;

import com.intellij.database.dataSource.DataSourceStorageFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbFileTypeFactoryBase extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(new DataSourceStorageFileType(), "ids");
    consumer.consume(DbStorageFileType.SqliteStorage.INSTANCE, (String)null);
    consumer.consume(DbStorageFileType.H2Storage.INSTANCE, (String)null);
  }

  public static class DbFileTypeDetector implements FileTypeRegistry.FileTypeDetector {
    private final List<DbStorageFileType> myFileTypes;

    DbFileTypeDetector(FileTypeManager manager) {
      myFileTypes = ContainerUtil.findAll(manager.getRegisteredFileTypes(), DbStorageFileType.class);
    }

    @Override
    public int getVersion() {
      return 1;
    }

    @Override
    public @Nullable FileType detect(@NotNull VirtualFile file, @NotNull ByteSequence firstBytes, @Nullable CharSequence firstCharsIfText) {
      // Files that have text content are left to other detectors.
      if (firstCharsIfText != null) return null;
      for (DbStorageFileType fileType : myFileTypes) {
        String prefix = fileType.getFilePrefix();
        // An empty prefix would match any file, so it is skipped.
        if (prefix.length() == 0) continue;
        // The sample must be strictly longer than the prefix, and the bytes are decoded with the
        // platform default charset before the comparison.
        if (firstBytes.getLength() > prefix.length() &&
            prefix.equals(new String(firstBytes.getBytes(), 0, prefix.length()))) {
          return fileType;
        }
      }
      return null;
    }
  }
}
