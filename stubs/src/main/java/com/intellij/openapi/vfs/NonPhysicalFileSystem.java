// Stand-in for the host platform: marks a file system whose files are not on disk (light files, in-memory files).
package com.intellij.openapi.vfs;

public interface NonPhysicalFileSystem {
}
