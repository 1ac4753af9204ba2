// Stand-in for the host platform: DeleteProvider (com.intellij.ide).
package com.intellij.ide;

public interface DeleteProvider {
}
