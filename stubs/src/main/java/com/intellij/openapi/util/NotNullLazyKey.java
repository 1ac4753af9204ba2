// Stand-in for the host platform: NotNullLazyKey (com.intellij.openapi.util).
package com.intellij.openapi.util;

public class NotNullLazyKey<T, H extends com.intellij.openapi.util.UserDataHolder> extends com.intellij.openapi.util.Key<T> {
  private final java.util.function.Function<? super H, ? extends T> myFunction;
  private NotNullLazyKey(String name, java.util.function.Function<? super H, ? extends T> function){super(name); myFunction=function;}
  public static <T, H extends com.intellij.openapi.util.UserDataHolder> NotNullLazyKey<T, H> create(String name, java.util.function.Function<? super H, ? extends T> function){return new NotNullLazyKey<>(name, function);}
  /**
   * Stores via putUserData; the platform uses putUserDataIfAbsent on UserDataHolderEx holders.
   */
  public final T getValue(H h){T data=h.getUserData(this); if(data==null){data=myFunction.apply(h); h.putUserData(this, data);} return data;}
}
