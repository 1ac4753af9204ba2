// Stand-in for the host platform: VFileEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

public abstract class VFileEvent {
}
