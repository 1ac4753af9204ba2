// Stand-in for the host platform: PagedFileStorage (com.intellij.util.io).
package com.intellij.util.io;

public class PagedFileStorage {
}
