// Stand-in for the host platform: StorageScheme (com.intellij.openapi.components).
package com.intellij.openapi.components;

public enum StorageScheme {
}
