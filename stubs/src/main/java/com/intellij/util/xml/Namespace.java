// Stand-in for the host platform: the namespace key of a DOM element's tags.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Namespace {
  String value();
}
