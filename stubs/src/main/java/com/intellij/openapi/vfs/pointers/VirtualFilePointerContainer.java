// Stand-in for the host platform: a list of file URLs that gives the files existing now.
package com.intellij.openapi.vfs.pointers;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class VirtualFilePointerContainer {
  /**
   * Plain URLs: unlike platform pointers, these don't follow a moved file.
   */
  private final List<String> myUrls = new ArrayList<>();

  public synchronized void add(@NotNull String url) {
    myUrls.add(url);
  }

  public synchronized void add(@NotNull VirtualFile file) {
    myUrls.add(file.getUrl());
  }

  public synchronized void clear() {
    myUrls.clear();
  }

  public synchronized int size() {
    return myUrls.size();
  }

  @NotNull
  public synchronized String[] getUrls() {
    return myUrls.toArray(new String[0]);
  }

  /** The files of the URLs that exist now. */
  @NotNull
  public VirtualFile[] getFiles() {
    List<VirtualFile> files = new ArrayList<>();
    for (String url : getUrls()) {
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
      if (file != null && file.isValid()) files.add(file);
    }
    return files.toArray(VirtualFile.EMPTY_ARRAY);
  }
}
