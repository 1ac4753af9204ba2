// Stand-in for the host platform: MapAnnotation (com.intellij.util.xmlb.annotations).
package com.intellij.util.xmlb.annotations;

public @interface MapAnnotation {
}
