// Stand-in for the host platform: UserBinaryFileType (com.intellij.openapi.fileTypes).
package com.intellij.openapi.fileTypes;

public class UserBinaryFileType {
}
