// Stand-in for the host platform: DnDEventImpl (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public class DnDEventImpl implements com.intellij.ide.dnd.DnDEvent {
}
