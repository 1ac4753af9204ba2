// Stand-in for the host platform: gives the URLs a file is opened at in a browser (extension point
// com.intellij.webBrowserUrlProvider).
package com.intellij.ide.browsers;

import com.intellij.util.Url;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public abstract class WebBrowserUrlProvider {
  /** Why a provider that handles the file gives no URL, told to the user. */
  public static class BrowserException extends Exception {
    public BrowserException(String message) {
      super(message);
    }
  }

  public abstract boolean canHandleElement(@NotNull OpenInBrowserRequest request);

  @NotNull
  public abstract Collection<Url> getUrls(@NotNull OpenInBrowserRequest request) throws BrowserException;
}
