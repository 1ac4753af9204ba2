// Stand-in for the host platform: VcsRevisionNumber (com.intellij.openapi.vcs.history).
package com.intellij.openapi.vcs.history;

public interface VcsRevisionNumber {
}
