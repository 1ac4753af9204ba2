// Stand-in for the host platform: parses URLs as java.net.URI does.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.net.URI;
import java.net.URISyntaxException;

public final class Urls {
  private Urls() {
  }

  /** The URL the text stands for, or null when it is not one. */
  @Nullable
  public static Url parseFromIdea(@NotNull String text) {
    final URI uri;
    try {
      uri = new URI(text);
    }
    catch (URISyntaxException e) {
      return null;
    }
    return new Url() {
      public String getScheme() {
        return uri.getScheme();
      }

      public String getAuthority() {
        return uri.getAuthority();
      }

      @NotNull
      public String getPath() {
        return uri.getPath() == null ? "" : uri.getPath();
      }

      @NotNull
      public String toExternalForm() {
        return uri.toString();
      }

      public boolean equals(Object o) {
        return o instanceof Url && toExternalForm().equals(((Url)o).toExternalForm());
      }

      public int hashCode() {
        return toExternalForm().hashCode();
      }

      public String toString() {
        return toExternalForm();
      }
    };
  }
}
