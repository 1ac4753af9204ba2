// Stand-in for the host platform: Activatable (com.intellij.util.ui.update).
package com.intellij.util.ui.update;

public interface Activatable {
}
