// Stand-in for the host platform: DataManagerImpl (com.intellij.ide.impl).
package com.intellij.ide.impl;

public class DataManagerImpl {
}
