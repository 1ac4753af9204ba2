// Stand-in for the host platform: an element of a JAM model (a model read from Java annotations).
package com.intellij.jam;

public interface JamElement {
}
