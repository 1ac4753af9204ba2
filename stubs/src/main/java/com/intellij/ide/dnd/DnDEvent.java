// Stand-in for the host platform: DnDEvent (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public interface DnDEvent {
}
