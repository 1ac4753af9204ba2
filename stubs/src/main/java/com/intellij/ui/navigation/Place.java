// Stand-in for the host platform: Place (com.intellij.ui.navigation), a named set of path values that a
// navigator can go to.
package com.intellij.ui.navigation;

import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class Place {
  private final Map<String, Object> myPath = new LinkedHashMap<>();

  @NotNull
  public Place putPath(@NotNull String name, @Nullable Object value) {
    myPath.put(name, value);
    return this;
  }

  @Nullable
  public Object getPath(@NotNull String name) {
    return myPath.get(name);
  }

  /** Something that can show a place and tell which place it shows. */
  public interface Navigator {
    default void setHistory(History history) {
    }

    @NotNull
    ActionCallback navigateTo(@Nullable Place place, boolean requestFocus);

    /** Fills the place with what is shown now. */
    default void queryPlace(@NotNull Place place) {
    }
  }
}
