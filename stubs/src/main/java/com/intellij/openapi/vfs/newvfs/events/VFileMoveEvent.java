// Stand-in for the host platform: VFileMoveEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

public class VFileMoveEvent extends com.intellij.openapi.vfs.newvfs.events.VFileEvent {
}
