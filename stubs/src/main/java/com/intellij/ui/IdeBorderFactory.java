// Stand-in for the host platform: IdeBorderFactory (com.intellij.ui).
package com.intellij.ui;

public class IdeBorderFactory {
}
