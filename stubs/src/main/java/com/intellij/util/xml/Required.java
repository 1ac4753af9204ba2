// Stand-in for the host platform: a DOM child that must exist (and, for a value, not be empty).
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Required {
  boolean value() default true;

  boolean nonEmpty() default true;

  boolean identifier() default false;
}
