// Stand-in for the host platform: SelectInContext (com.intellij.ide).
package com.intellij.ide;

public interface SelectInContext {
}
