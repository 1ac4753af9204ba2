// Stand-in for the host platform: PsiNavigateUtil (com.intellij.util).
package com.intellij.util;

public class PsiNavigateUtil {
}
