// Stand-in for the host platform: FilePath (com.intellij.openapi.vcs).
package com.intellij.openapi.vcs;

public interface FilePath {
}
