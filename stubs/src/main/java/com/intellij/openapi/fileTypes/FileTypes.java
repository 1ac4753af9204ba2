// Stand-in for the host platform: the file types every host has.
package com.intellij.openapi.fileTypes;

public interface FileTypes {
  FileType ARCHIVE = com.intellij.ide.highlighter.ArchiveFileType.INSTANCE;
  LanguageFileType PLAIN_TEXT = PlainTextFileType.INSTANCE;
  FileType UNKNOWN = UnknownFileType.INSTANCE;
}
