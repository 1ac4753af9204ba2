// Stand-in for the host platform: the getter that gives a DOM element's name (by which references resolve to it).
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NameValue {
  boolean unique() default true;

  boolean referencable() default true;
}
