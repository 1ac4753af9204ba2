package com.intellij.database.cli.dump.mysql;

import com.intellij.database.cli.SimpleCliDialogValidator;
import com.intellij.database.cli.argument.CommonMysqlArguments;

/**
 * The mysqldump dialog needs the result file and allows no password prompt.
 */
public class MysqldumpDialogValidator extends SimpleCliDialogValidator {
  public MysqldumpDialogValidator() {
    // Any change to the spellings in MysqldumpArguments.RESULT_FILE or
    // CommonMysqlArguments.PASSWORD changes what this validator checks.
    super(MysqldumpArguments.RESULT_FILE, CommonMysqlArguments.PASSWORD);
  }
}
