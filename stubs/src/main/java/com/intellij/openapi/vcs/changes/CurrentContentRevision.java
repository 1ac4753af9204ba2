// Stand-in for the host platform: CurrentContentRevision (com.intellij.openapi.vcs.changes).
package com.intellij.openapi.vcs.changes;

public class CurrentContentRevision {
}
