// Stand-in for the host platform: ApplicationInfoEx (com.intellij.openapi.application.ex).
package com.intellij.openapi.application.ex;

public class ApplicationInfoEx {
}
