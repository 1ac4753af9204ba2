// Stand-in for the host platform: alignment of formatting blocks.
package com.intellij.formatting;

public final class Alignment {
}
