// Stand-in for the host platform: PersistentHashMap (com.intellij.util.io).
package com.intellij.util.io;

public class PersistentHashMap<Key, Value> {
}
