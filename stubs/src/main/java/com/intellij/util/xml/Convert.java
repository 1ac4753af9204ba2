// Stand-in for the host platform: the converter of a DOM value.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Convert {
  Class<? extends Converter> value();

  boolean soft() default false;
}
