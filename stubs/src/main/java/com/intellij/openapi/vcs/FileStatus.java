// Stand-in for the host platform: FileStatus (com.intellij.openapi.vcs).
package com.intellij.openapi.vcs;

public interface FileStatus {
}
