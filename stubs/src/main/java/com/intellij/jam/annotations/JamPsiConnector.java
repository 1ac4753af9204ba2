// Stand-in for the host platform: the abstract JAM getter that gives the element's PSI member.
package com.intellij.jam.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JamPsiConnector {
}
