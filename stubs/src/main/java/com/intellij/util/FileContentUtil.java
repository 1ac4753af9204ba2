// Stand-in for the host platform: FileContentUtil (com.intellij.util).
package com.intellij.util;

public class FileContentUtil {
}
