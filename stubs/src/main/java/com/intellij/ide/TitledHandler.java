// Stand-in for the host platform: TitledHandler (com.intellij.ide), a handler that names the action it stands for.
package com.intellij.ide;

public interface TitledHandler {
  String getActionTitle();
}
