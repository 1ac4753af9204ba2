// Stand-in for the host platform: the annotation an abstract JAM getter reads.
package com.intellij.jam.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JamAnnotation {
  String value();
}
