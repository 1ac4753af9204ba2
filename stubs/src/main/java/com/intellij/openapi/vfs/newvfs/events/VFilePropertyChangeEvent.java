// Stand-in for the host platform: VFilePropertyChangeEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

public class VFilePropertyChangeEvent extends com.intellij.openapi.vfs.newvfs.events.VFileEvent {
}
