// Stand-in for the host platform: ChangeList (com.intellij.openapi.vcs.changes).
package com.intellij.openapi.vcs.changes;

public interface ChangeList {
}
