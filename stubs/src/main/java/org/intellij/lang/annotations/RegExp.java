// Stand-in for the host platform: annotation type of the host's annotations library.
package org.intellij.lang.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface RegExp {
  String prefix() default "";
  String suffix() default "";
}
