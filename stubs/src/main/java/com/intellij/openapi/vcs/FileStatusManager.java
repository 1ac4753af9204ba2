// Stand-in for the host platform: FileStatusManager (com.intellij.openapi.vcs).
package com.intellij.openapi.vcs;

public class FileStatusManager {
}
