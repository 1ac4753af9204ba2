// Stand-in for the host platform: IgnoredFileProvider (com.intellij.openapi.vcs.changes).
package com.intellij.openapi.vcs.changes;

public interface IgnoredFileProvider {
}
