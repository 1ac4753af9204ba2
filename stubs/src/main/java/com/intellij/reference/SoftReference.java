// Stand-in for the host platform: soft reference helpers.
package com.intellij.reference;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.Reference;

public class SoftReference<T> extends java.lang.ref.SoftReference<T> {
  public SoftReference(T referent) {
    super(referent);
  }

  @Nullable
  public static <T> T dereference(@Nullable Reference<T> ref) {
    return ref == null ? null : ref.get();
  }
}
