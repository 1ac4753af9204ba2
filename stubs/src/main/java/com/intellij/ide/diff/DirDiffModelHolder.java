// Stand-in for the host platform: an action of a directory diff that is given the diff's model.
package com.intellij.ide.diff;

public interface DirDiffModelHolder {
  void setModel(DirDiffModel model);
}
