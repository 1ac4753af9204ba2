// Stand-in for the host platform: FileColorManager (com.intellij.ui).
package com.intellij.ui;

public class FileColorManager {
}
