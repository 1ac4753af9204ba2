// Stand-in for the host platform: DebugProcess, the debugger's side of a debugged process.
package com.intellij.debugger.engine;

public interface DebugProcess {
}
