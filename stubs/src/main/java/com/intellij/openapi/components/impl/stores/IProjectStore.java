// Stand-in for the host platform: IProjectStore, where a project keeps its settings.
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.components.StorageScheme;

public interface IProjectStore {
  StorageScheme getStorageScheme();

  /** The settings directory (".idea") of a directory-based project, else null. */
  String getDirectoryStorePath();
}
