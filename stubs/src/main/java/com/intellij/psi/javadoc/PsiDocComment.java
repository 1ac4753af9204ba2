// Stand-in for the host platform: a Javadoc comment.
package com.intellij.psi.javadoc;

import com.intellij.psi.PsiComment;

/**
 * Declares none of the platform's members, such as getTags.
 */
public interface PsiDocComment extends PsiComment {
}
