// Stand-in for the host platform: line wrapping of a formatting block.
package com.intellij.formatting;

public final class Wrap {
}
