// Stand-in for the host platform: SelectInTarget (com.intellij.ide).
package com.intellij.ide;

public interface SelectInTarget {
}
