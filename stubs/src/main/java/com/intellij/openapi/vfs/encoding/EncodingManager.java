// Stand-in for the host platform: EncodingManager (com.intellij.openapi.vfs.encoding).
package com.intellij.openapi.vfs.encoding;

public class EncodingManager {
}
