// Stand-in for the host platform: what is to be done with an entry of a directory diff.
package com.intellij.ide.diff;

public enum DirDiffOperation {
  COPY_TO, COPY_FROM, MERGE, EQUAL, NONE, DELETE
}
