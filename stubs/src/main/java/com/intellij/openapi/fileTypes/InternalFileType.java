// Stand-in for the host platform: InternalFileType (com.intellij.openapi.fileTypes), a file type the IDE keeps for itself.
package com.intellij.openapi.fileTypes;

public interface InternalFileType extends FileType {
}
