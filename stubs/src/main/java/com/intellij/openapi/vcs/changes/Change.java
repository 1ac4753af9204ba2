// Stand-in for the host platform: Change (com.intellij.openapi.vcs.changes).
package com.intellij.openapi.vcs.changes;

public class Change {
}
