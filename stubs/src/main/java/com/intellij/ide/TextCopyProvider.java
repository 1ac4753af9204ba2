// Stand-in for the host platform: TextCopyProvider (com.intellij.ide).
package com.intellij.ide;

public abstract class TextCopyProvider implements com.intellij.ide.CopyProvider {
}
