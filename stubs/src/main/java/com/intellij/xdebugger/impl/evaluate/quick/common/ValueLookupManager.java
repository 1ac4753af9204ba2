// Stand-in for the host platform: ValueLookupManager (com.intellij.xdebugger.impl.evaluate.quick.common).
package com.intellij.xdebugger.impl.evaluate.quick.common;

public class ValueLookupManager {
}
