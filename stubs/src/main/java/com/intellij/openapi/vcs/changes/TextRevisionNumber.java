// Stand-in for the host platform: TextRevisionNumber (com.intellij.openapi.vcs.changes).
package com.intellij.openapi.vcs.changes;

public class TextRevisionNumber implements com.intellij.openapi.vcs.history.VcsRevisionNumber {
}
