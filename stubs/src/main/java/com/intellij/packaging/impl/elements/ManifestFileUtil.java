// Stand-in for the host platform: ManifestFileUtil, where an archive's manifest lives.
package com.intellij.packaging.impl.elements;

import org.jetbrains.annotations.NonNls;

public final class ManifestFileUtil {
  @NonNls public static final String MANIFEST_DIR_NAME = "META-INF";
  @NonNls public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";

  private ManifestFileUtil() {
  }
}
