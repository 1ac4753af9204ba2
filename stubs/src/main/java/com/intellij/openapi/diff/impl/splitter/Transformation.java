// Stand-in for the host platform: maps a line of an editor to a y coordinate of the diff divider.
package com.intellij.openapi.diff.impl.splitter;

public interface Transformation {
  int transform(int line);
}
