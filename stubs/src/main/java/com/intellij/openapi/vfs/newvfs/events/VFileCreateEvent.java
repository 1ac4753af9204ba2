// Stand-in for the host platform: VFileCreateEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

public class VFileCreateEvent extends com.intellij.openapi.vfs.newvfs.events.VFileEvent {
}
