// Stand-in for the host platform: RefreshQueue, re-reads files from their file systems. Here files are read through on
// every access, so a refresh only drops the PSI built from them and then runs the finish callback.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.FileContentUtilCore;
import javax.swing.SwingUtilities;

public class RefreshQueue {
  private static final RefreshQueue INSTANCE = new RefreshQueue();

  public static RefreshQueue getInstance() { return INSTANCE; }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, @org.jetbrains.annotations.NotNull java.util.Collection<? extends VirtualFile> files) {
    refresh(async, recursive, finishRunnable, files.toArray(VirtualFile.EMPTY_ARRAY));
  }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, VirtualFile... files) {
    refresh(async, recursive, finishRunnable, ModalityState.defaultModalityState(), files);
  }

  public void refresh(boolean async, boolean recursive, Runnable finishRunnable, ModalityState state, VirtualFile... files) {
    Runnable task = () -> {
      for (VirtualFile file : files) {
        if (file instanceof NewVirtualFile) ((NewVirtualFile)file).markClean();
      }
      FileContentUtilCore.reparseFiles(files);
      if (finishRunnable != null) finishRunnable.run();
    };
    if (async) SwingUtilities.invokeLater(task);
    else task.run();
  }
}
