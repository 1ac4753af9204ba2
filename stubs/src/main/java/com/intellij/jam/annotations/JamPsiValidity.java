// Stand-in for the host platform: the abstract JAM method that tells whether the element's PSI member is still valid.
package com.intellij.jam.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JamPsiValidity {
}
