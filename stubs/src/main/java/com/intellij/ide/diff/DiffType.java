// Stand-in for the host platform: how an entry of a directory diff differs.
package com.intellij.ide.diff;

public enum DiffType {
  /** Only on the source side. */
  SOURCE,
  /** Only on the target side. */
  TARGET,
  /** A container heading the entries below it. */
  SEPARATOR,
  CHANGED,
  EQUAL,
  ERROR
}
