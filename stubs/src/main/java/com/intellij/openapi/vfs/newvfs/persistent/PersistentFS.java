// Stand-in for the host platform: PersistentFS (com.intellij.openapi.vfs.newvfs.persistent), finds files by their id.
package com.intellij.openapi.vfs.newvfs.persistent;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistentFS {
  private static final PersistentFS INSTANCE = new PersistentFS();
  private final Map<Integer, WeakReference<VirtualFile>> myFiles = new ConcurrentHashMap<>();

  @NotNull
  public static PersistentFS getInstance() {
    return INSTANCE;
  }

  /** Remembers a file made in this session so that it can be found by its id. */
  public <T extends VirtualFile & VirtualFileWithId> void register(@NotNull T file) {
    myFiles.put(file.getId(), new WeakReference<>(file));
  }

  @Nullable
  public VirtualFile findFileById(int id) {
    WeakReference<VirtualFile> ref = myFiles.get(id);
    // Finds only registered, still reachable files, unlike the platform's stored lookup.
    return ref == null ? null : ref.get();
  }
}
