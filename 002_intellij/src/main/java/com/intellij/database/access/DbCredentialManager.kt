/*
 * Reads and writes database credentials in the IDE password store, keyed by a service name built
 * from an optional prefix and the data source's uniqueId, with the data source's username as the
 * user. get and getAsync first query that key. On a miss they query a legacy key, and if it holds
 * an entry they clear it and re-save the password under the new key. getAsync does both lookups on
 * AsyncUtil.POOL_EXECUTOR through captureIndicator. The password-string variants just map the
 * result, and set writes under the same attributes the getters read.
 */
package com.intellij.database.access

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.CredentialAttributesKt.generateServiceName
import com.intellij.credentialStore.CredentialAttributesKt.toOldKey
import com.intellij.database.dataSource.AsyncUtil
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.function.Supplier

class DbCredentialManager {
  /**
   * should'n be called on EDT
   */
  @JvmOverloads
  fun get(dataSource: LocalDataSource, prefix: String? = null): Credentials? {
    // The current username is part of the attributes, so a stored entry is only found while the
    // data source keeps the same user.
    val attributes = CredentialAttributes(createServiceName(dataSource, prefix), dataSource.username)
    val credentialStore = PasswordSafe.getInstance()
    // A hit here returns at once and the legacy lookup is skipped.
    credentialStore.get(attributes)?.run { return this }
    try {
      // credentials saved under the legacy key are moved to the new one
      val oldKey = toOldKey(DatabaseCredentials::class.java, "${prefix ?: DB_PWD}${dataSource.uniqueId}")
      val oldCreds = credentialStore.get(oldKey)
      if (oldCreds != null) {
        // The old entry is cleared before the new one is written, so later calls find the password
        // at the first lookup.
        credentialStore[oldKey] = null
        // The user comes from the data source, not from the legacy entry; only the password is
        // carried over.
        val newCreds = Credentials(dataSource.username, oldCreds.password)
        credentialStore[attributes] = newCreds

        return newCreds
      }
    }
    catch (e: ProcessCanceledException) {
    }
    catch (e: Throwable) {
      LOG.error(e)
    }
    return null
  }

  fun getAsync(dataSource: LocalDataSource, prefix: String? = null): CompletionStage<Credentials?> {
    val attributes = CredentialAttributes(createServiceName(dataSource, prefix), dataSource.username)
    val credentialStore = PasswordSafe.getInstance()
    return CompletableFuture.supplyAsync(AsyncUtil.captureIndicator(Supplier { credentialStore[attributes] }), AsyncUtil.POOL_EXECUTOR)
      .thenCompose { creds: Credentials? ->
        if (creds != null) return@thenCompose CompletableFuture.completedFuture(creds)
        val oldKey = toOldKey(DatabaseCredentials::class.java, "${prefix ?: DB_PWD}${dataSource.uniqueId}")
        // The second pool lookup runs only after a miss. The migration writes inside thenApply
        // have no catch, so a failure there completes the stage exceptionally instead of yielding
        // null.
        CompletableFuture.supplyAsync(AsyncUtil.captureIndicator(Supplier { credentialStore[oldKey] }), AsyncUtil.POOL_EXECUTOR)
          .thenApply { oldCreds: Credentials? ->
            if (oldCreds == null) return@thenApply null
            credentialStore[oldKey] = null
            val newCreds = Credentials(dataSource.username, oldCreds.password)
            credentialStore[attributes] = newCreds
            newCreds
          }
      }
  }

  /**
   * should'n be called on EDT
   */
  fun getPasswordAsString(dataSource: LocalDataSource, prefix: String? = null) = get(dataSource, prefix)?.passwordAsString

  fun getPasswordAsStringAsync(dataSource: LocalDataSource, prefix: String? = null): CompletionStage<String?> =
    getAsync(dataSource, prefix).thenApply { it?.passwordAsString }

  /**
   * should'n be called on EDT
   */
  @JvmOverloads
  fun set(dataSource: LocalDataSource, credentials: Credentials?, useMasterKey: Boolean = true, prefix: String? = null) {
    val attributes = CredentialAttributes(createServiceName(dataSource, prefix), dataSource.username)
    PasswordSafe.getInstance().set(attributes, credentials, !useMasterKey)
  }

  /**
   * A null prefix adds nothing, so the default key is just the uniqueId under the "DB" service.
   */
  private fun createServiceName(dataSource: LocalDataSource, prefix: String?) = generateServiceName("DB", "${prefix ?: ""}${dataSource.uniqueId}")
}

private const val DB_PWD = "db:pwd@"

private val LOG = Logger.getInstance(DbCredentialManager::class.java)
