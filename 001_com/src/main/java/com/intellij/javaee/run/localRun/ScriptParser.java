/*
 * Splits one text line into a script path and its program parameters, or joins the two again. The
 * two-argument constructor takes both parts as given; the one-argument constructor looks for the
 * longest space-delimited prefix naming an existing file, so paths with spaces survive.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.Arrays;

public class ScriptParser {
    private final String myPath;
    private final String myParameters;
    private final boolean myValid;

    public ScriptParser(final String path, final String parameters) {
        myPath = path;
        myParameters = parameters;
        myValid = true;
    }

    public ScriptParser(final String script) {
        final int scriptLength = script.length();
        // Tries cut points from the end backwards, each at the end of the text or at the first
        // space after a word. For "/opt/my app/run.sh -x 1" it tests the whole text, then "/opt/my
        // app/run.sh -x", then "/opt/my app/run.sh", which exists, giving "-x 1".
        for (int i = scriptLength; i > 0; i--) {
            if ((i == scriptLength || script.charAt(i) == ' ') && script.charAt(i - 1) != ' ') {
                final String path = FileUtil.toSystemDependentName(script.substring(0, i));
                final File scriptFile = new File(path);
                if (scriptFile.exists()) {
                    myPath = path;
                    myParameters = i == scriptLength ? "" : script.substring(i + 1);
                    myValid = true;
                    return;
                }
            }
        }
        // No prefix exists on disk, so the trimmed text is the path, parameters are empty and
        // isValid reports false.
        myPath = script.trim();
        myParameters = "";
        myValid = false;

    }

    public String combine() {
        return StringUtil.join(Arrays.asList(myPath, myParameters), " ");
    }

    public String getParameters() {
        return myParameters;
    }

    public String getPath() {
        return myPath;
    }

    public boolean isValid() {
        return myValid;
    }
}
