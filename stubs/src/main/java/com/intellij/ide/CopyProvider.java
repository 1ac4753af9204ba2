// Stand-in for the host platform: CopyProvider (com.intellij.ide).
package com.intellij.ide;

public interface CopyProvider {
}
