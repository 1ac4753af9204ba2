// Stand-in for the host platform: a DOM getter that lists the subtags of several names together, in document order.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubTagsList {
  String[] value();

  String tagName() default "";
}
