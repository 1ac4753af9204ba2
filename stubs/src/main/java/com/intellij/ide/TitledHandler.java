// Stand-in for the host platform: TitledHandler (com.intellij.ide).
package com.intellij.ide;

public interface TitledHandler {
}
