package com.intellij.database.introspection

/**
 * Failure raised while introspecting a PostgreSQL (or Redshift) database, e.g. catalog data in an unexpected form.
 */
class PostgresIntrospectionException(message: String, cause: Throwable? = null) : DBIntrospectionException(message, cause)
