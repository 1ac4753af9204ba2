// Stand-in for the host platform: a DOM getter that reads the element's own tag text.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TagValue {
}
