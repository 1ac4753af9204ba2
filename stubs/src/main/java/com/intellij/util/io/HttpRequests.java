// Stand-in for the host platform: HttpRequests (com.intellij.util.io).
package com.intellij.util.io;

public class HttpRequests {
}
