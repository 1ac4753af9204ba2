// Stand-in for the host platform: names the repeated subtag a DOM collection getter (or adder) reads.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubTagList {
  String value() default "";
}
