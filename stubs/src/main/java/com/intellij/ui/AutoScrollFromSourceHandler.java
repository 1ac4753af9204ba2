// Stand-in for the host platform: AutoScrollFromSourceHandler (com.intellij.ui).
package com.intellij.ui;

public abstract class AutoScrollFromSourceHandler {
}
