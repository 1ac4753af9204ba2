// Stand-in for the host platform: names the attribute a DOM getter reads.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Attribute {
  String value() default "";
}
