// Stand-in for the host platform: the getter whose value identifies an element when models are merged.
package com.intellij.util.xml;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PrimaryKey {
}
