// Stand-in for the host platform: Update (com.intellij.util.ui.update).
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
}
