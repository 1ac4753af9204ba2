// Stand-in for the host platform: TypeScript helpers of the JavaScript plug-in.
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.TypeScriptFileType;
import com.intellij.openapi.fileTypes.FileType;

import java.util.Collections;
import java.util.Set;

public class TypeScriptUtil {
  public static final Set<FileType> TYPESCRIPT_FILE_TYPES = Collections.singleton(TypeScriptFileType.INSTANCE);
}
