// Stand-in for the host platform: ReadonlyStatusHandler (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public class ReadonlyStatusHandler {
}
