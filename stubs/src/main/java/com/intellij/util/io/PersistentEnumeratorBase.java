// Stand-in for the host platform: PersistentEnumeratorBase (com.intellij.util.io).
package com.intellij.util.io;

public class PersistentEnumeratorBase {
}
