// Stand-in for the host platform: StorageScheme, how a project keeps its settings (one .ipr file or an .idea directory).
package com.intellij.openapi.components;

public enum StorageScheme {
  DEFAULT, DIRECTORY_BASED
}
