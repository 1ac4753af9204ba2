// Stand-in for the host platform: annotation type of the host's annotations library.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Documented
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
  String value() default "";
}
