// Stand-in for the host platform: converts one value into another.
package com.intellij.util.containers;

@FunctionalInterface
public interface Convertor<Src, Dst> {
  IntoSelf SELF = new IntoSelf();

  Dst convert(Src o);

  class IntoSelf<Src> implements Convertor<Src, Src> {
    @Override
    public Src convert(Src o) {
      return o;
    }
  }

  @SuppressWarnings("unchecked")
  static <T> Convertor<T, T> self() {
    return (Convertor<T, T>)SELF;
  }
}
