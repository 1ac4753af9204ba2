// Stand-in for the host platform: MapAnnotation, how a map property is written to XML.
package com.intellij.util.xmlb.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface MapAnnotation {
  boolean surroundWithTag() default true;

  String entryTagName() default "entry";

  String keyAttributeName() default "key";

  String valueAttributeName() default "value";
}
