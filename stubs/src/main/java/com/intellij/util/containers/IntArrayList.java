// Stand-in for the host platform: IntArrayList, a growable list of ints.
package com.intellij.util.containers;

import java.util.Arrays;

public class IntArrayList {
  private int[] myData;
  private int mySize;

  public IntArrayList() { this(10); }

  public IntArrayList(int initialCapacity) { myData = new int[Math.max(initialCapacity, 1)]; }

  public int size() { return mySize; }

  public boolean isEmpty() { return mySize == 0; }

  public int get(int index) {
    if (index >= mySize) throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + mySize);
    return myData[index];
  }

  public void add(int value) {
    ensureCapacity(mySize + 1);
    myData[mySize++] = value;
  }

  public void add(int[] values) {
    ensureCapacity(mySize + values.length);
    System.arraycopy(values, 0, myData, mySize, values.length);
    mySize += values.length;
  }

  public int[] toArray() { return Arrays.copyOf(myData, mySize); }

  private void ensureCapacity(int capacity) {
    if (capacity > myData.length) myData = Arrays.copyOf(myData, Math.max(capacity, myData.length * 2));
  }

  @Override public String toString() { return Arrays.toString(toArray()); }
}
