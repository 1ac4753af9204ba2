// Stand-in for the host platform: Progressive (com.intellij.openapi.progress).
package com.intellij.openapi.progress;

public interface Progressive {
}
