// Stand-in for the host platform: annotation type of the host's annotations library.
package org.jetbrains.annotations;

import java.lang.annotation.*;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface PropertyKey {
  String resourceBundle();
}
