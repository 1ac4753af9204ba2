// Stand-in for the host platform: finds the local file a URL of a running web application comes from (extension point
// com.intellij.http.localFileFinder).
package com.intellij.openapi.fileEditor.impl.http;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocalFileFinder {
  @Nullable
  public abstract VirtualFile findLocalFile(@NotNull Url url, @NotNull Project project);
}
