// Stand-in for the host platform: MergingUpdateQueue (com.intellij.util.ui.update).
package com.intellij.util.ui.update;

public class MergingUpdateQueue {
}
