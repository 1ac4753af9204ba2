// Stand-in for the host platform: FileCopyPasteUtil, the files a drag or paste carries.
package com.intellij.ide.dnd;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileCopyPasteUtil {
  private FileCopyPasteUtil() { }

  /** The local files of a Transferable carrying a file list (or of a plain list of files). */
  public static List<VirtualFile> getVirtualFileListFromAttachedObject(Object attached) {
    List<VirtualFile> result = new ArrayList<>();
    Object data = attached;
    // Only javaFileListFlavor is read; the platform also accepts URI lists.
    if (attached instanceof Transferable && ((Transferable)attached).isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      try {
        data = ((Transferable)attached).getTransferData(DataFlavor.javaFileListFlavor);
      }
      catch (Exception e) {
        return result;
      }
    }
    if (data instanceof List) {
      for (Object o : (List<?>)data) {
        VirtualFile file = o instanceof File ? LocalFileSystem.getInstance().findFileByIoFile((File)o) : o instanceof VirtualFile ? (VirtualFile)o : null;
        if (file != null) result.add(file);
      }
    }
    return result;
  }
}
