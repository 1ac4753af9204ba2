// Stand-in for the host platform: names the subtag a DOM getter reads.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubTag {
  String value() default "";

  int index() default 0;

  boolean indicator() default false;
}
