// Stand-in for the host platform: FileDownloader (com.intellij.util.download).
package com.intellij.util.download;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileDownloader {
  /** Downloads the files into the directory; gives each written file with its description. */
  @NotNull
  List<Pair<File, DownloadableFileDescription>> download(@NotNull File targetDir) throws IOException;
}
