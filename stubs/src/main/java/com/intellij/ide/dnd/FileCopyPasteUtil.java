// Stand-in for the host platform: FileCopyPasteUtil (com.intellij.ide.dnd).
package com.intellij.ide.dnd;

public class FileCopyPasteUtil {
}
