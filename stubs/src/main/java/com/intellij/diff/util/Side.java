// Stand-in for the host platform: the left or right side of a two-sided diff.
package com.intellij.diff.util;

public enum Side {
  LEFT, RIGHT;

  public int getIndex() {
    return this == LEFT ? 0 : 1;
  }

  public boolean isLeft() {
    return this == LEFT;
  }

  public Side other() {
    return this == LEFT ? RIGHT : LEFT;
  }

  public int select(int left, int right) {
    return this == LEFT ? left : right;
  }

  public <T> T select(T left, T right) {
    return this == LEFT ? left : right;
  }
}
