// Stand-in for the host platform: ArchiveFileType (com.intellij.ide.highlighter).
package com.intellij.ide.highlighter;

public class ArchiveFileType {
}
