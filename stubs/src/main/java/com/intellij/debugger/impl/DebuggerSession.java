// Stand-in for the host platform: DebuggerSession, a debugging session.
package com.intellij.debugger.impl;

public class DebuggerSession {
}
