// Stand-in for the host platform: ScratchFileService, where scratch and console files live: <config>/scratches/<root id>.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Resolves a file's root type by path prefix under the config directory and holds the scratch
 * language mappings in a concurrent map; unlike IntelliJ, where getInstance returns an application
 * service, this stub keeps one static instance.
 */
public class ScratchFileService {
  public enum Option { existing_only, create_if_missing, create_new_always }

  private static final ScratchFileService INSTANCE = new ScratchFileService();

  public static ScratchFileService getInstance() { return INSTANCE; }

  /** The languages scratch files were given, kept in memory. */
  private final com.intellij.lang.PerFileMappings<com.intellij.lang.Language> myScratchesMapping =
    new com.intellij.lang.PerFileMappings<com.intellij.lang.Language>() {
      private final java.util.Map<VirtualFile, com.intellij.lang.Language> myMap = new java.util.concurrent.ConcurrentHashMap<>();

      @Override
      public java.util.Map<VirtualFile, com.intellij.lang.Language> getMappings() {
        return new java.util.HashMap<>(myMap);
      }

      @Override
      public void setMappings(java.util.Map<VirtualFile, com.intellij.lang.Language> mappings) {
        myMap.clear();
        mappings.forEach((file, language) -> { if (file != null && language != null) myMap.put(file, language); });
      }

      @Override
      public java.util.Collection<com.intellij.lang.Language> getAvailableValues() {
        return com.intellij.lang.Language.getRegisteredLanguages();
      }

      @Override
      public com.intellij.lang.Language getMapping(VirtualFile file) {
        return file == null ? null : myMap.get(file);
      }
    };

  public com.intellij.lang.PerFileMappings<com.intellij.lang.Language> getScratchesMapping() {
    return myScratchesMapping;
  }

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
