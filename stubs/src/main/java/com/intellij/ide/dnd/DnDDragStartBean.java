// Stand-in for the host platform: DnDDragStartBean (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public class DnDDragStartBean {
}
