// Stand-in for the host platform: HttpRequests (com.intellij.util.io).
package com.intellij.util.io;

public class HttpRequests {

  /** A request for the URL; nothing is sent until it is read. */
  @org.jetbrains.annotations.NotNull
  public static RequestBuilder request(@org.jetbrains.annotations.NotNull String url) {
    return new RequestBuilder(url);
  }

  public static final class RequestBuilder {
    private final String myUrl;

    private RequestBuilder(String url) {
      myUrl = url;
    }

    /** Reads the whole response body. */
    public byte[] readBytes(@org.jetbrains.annotations.Nullable com.intellij.openapi.progress.ProgressIndicator indicator) throws java.io.IOException {
      // Ignores the indicator, which the platform updates.
      try (java.io.InputStream in = new java.net.URL(myUrl).openStream()) {
        return in.readAllBytes();
      }
    }
  }
}
