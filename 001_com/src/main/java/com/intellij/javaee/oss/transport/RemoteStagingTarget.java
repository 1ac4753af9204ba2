package com.intellij.javaee.oss.transport;

/**
 * Where files are put for a remote server to pick them up.
 */
public interface RemoteStagingTarget {
}
