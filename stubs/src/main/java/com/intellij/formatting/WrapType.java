// Stand-in for the host platform: when a formatting block is put on a new line.
package com.intellij.formatting;

public enum WrapType {
  ALWAYS, NORMAL, NONE, CHOP_DOWN_IF_LONG
}
