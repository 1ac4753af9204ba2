// Stand-in for the host platform: DnDManager (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public class DnDManager {
}
