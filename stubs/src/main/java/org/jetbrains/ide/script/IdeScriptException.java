// Stand-in for the host platform: a failure of a script run by an IDE script engine.
package org.jetbrains.ide.script;

public class IdeScriptException extends Exception {
  public IdeScriptException(Throwable cause) {
    super(cause);
  }
}
