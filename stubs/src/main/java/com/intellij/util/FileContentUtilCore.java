// Stand-in for the host platform: FileContentUtilCore (com.intellij.util).
package com.intellij.util;

public class FileContentUtilCore {
}
