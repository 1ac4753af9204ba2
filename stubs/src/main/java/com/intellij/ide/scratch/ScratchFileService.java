// Stand-in for the host platform: ScratchFileService (com.intellij.ide.scratch).
package com.intellij.ide.scratch;

public class ScratchFileService {
}
