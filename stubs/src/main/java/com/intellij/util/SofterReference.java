// Stand-in for the host platform: SofterReference (com.intellij.util).
package com.intellij.util;

public class SofterReference<T> extends java.lang.ref.SoftReference<T> {
  public SofterReference(T referent){super(referent);}
}
