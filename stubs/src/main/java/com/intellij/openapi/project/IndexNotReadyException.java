// Stand-in for the host platform: thrown when an index is asked for while indexes are being built.
package com.intellij.openapi.project;

public class IndexNotReadyException extends RuntimeException {
}
