// Stand-in for the host platform: a message bus topic (a name and the listener interface its subscribers implement).
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;

  public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    myDisplayName = displayName;
    myListenerClass = listenerClass;
  }

  @NotNull
  public static <L> Topic<L> create(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    return new Topic<>(displayName, listenerClass);
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  @NotNull
  public Class<L> getListenerClass() {
    return myListenerClass;
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
