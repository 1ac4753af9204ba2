// Stand-in for the host platform: TraceableDisposable (com.intellij.openapi.util).
package com.intellij.openapi.util;

public class TraceableDisposable {
}
