// Stand-in for the host platform: NonProjectFileWritingAccessProvider (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public class NonProjectFileWritingAccessProvider {
}
