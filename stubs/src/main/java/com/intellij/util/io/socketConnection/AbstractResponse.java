// Stand-in for the host platform: a response read from a socket connection.
package com.intellij.util.io.socketConnection;

public interface AbstractResponse {
}
