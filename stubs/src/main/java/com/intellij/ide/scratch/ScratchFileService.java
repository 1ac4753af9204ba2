// Stand-in for the host platform: ScratchFileService, where scratch and console files live: <config>/scratches/<root id>.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;

public class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }

  private static final ScratchFileService INSTANCE = new ScratchFileService();

  public static ScratchFileService getInstance() { return INSTANCE; }

  private static String scratchesPath() {
    return PathManager.getConfigPath().replace('\\', '/') + "/scratches";
  }

  public String getRootPath(RootType rootType) {
    return scratchesPath() + "/" + rootType.getId();
  }

  /** The root type whose directory holds the file, or null. */
  public RootType getRootType(VirtualFile file) {
    if (file == null) return null;
    String path = file.getPath().replace('\\', '/');
    for (RootType rootType : RootType.getAllRootTypes()) {
      String root = getRootPath(rootType);
      if (path.equals(root) || path.startsWith(root + "/")) return rootType;
    }
    return null;
  }

  public static boolean isInScratchRoot(VirtualFile file) {
    if (file == null) return false;
    String path = file.getPath().replace('\\', '/');
    return path.startsWith(scratchesPath() + "/");
  }
}
