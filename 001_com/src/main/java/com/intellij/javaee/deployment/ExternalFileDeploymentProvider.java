package com.intellij.javaee.deployment;

import java.io.FileFilter;

/**
 * A deployment provider that also deploys files from outside the project: which files, and whether directories.
 */
public interface ExternalFileDeploymentProvider {
  FileFilter getDeployableFileFilter();

  /**
   * When this is false, only files the filter accepts can be deployed.
   */
  boolean isDirectoriesAllowed();
}
