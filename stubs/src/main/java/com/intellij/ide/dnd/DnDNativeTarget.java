// Stand-in for the host platform: DnDNativeTarget, a drop target that accepts native (OS) drags.
package com.intellij.ide.dnd;

public interface DnDNativeTarget extends DnDTarget {
}
