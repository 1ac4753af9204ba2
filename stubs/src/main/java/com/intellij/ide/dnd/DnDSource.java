// Stand-in for the host platform: DnDSource (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public interface DnDSource {
}
