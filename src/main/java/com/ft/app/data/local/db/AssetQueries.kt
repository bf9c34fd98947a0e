/*
 * Reads and writes asset rows, each an id with a URL, and scope rows that link a scope id to an
 * asset id with an optional expiry instant. The read methods return lazy Query objects: each
 * private query class runs its SQL only when executed and registers listeners on the tables it
 * reads. Each write method then calls notifyQueries with the tables it touched, so those listeners
 * rerun. Every expiry value passes through the Scope adapter's expiresAt adapter when bound, both
 * on writes and in the comparison of getExpiredAssetIds.
 */
package com.ft.app.data.local.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlin.Any
import kotlin.Long
import kotlin.String
import kotlin.collections.Collection
import kotlin.time.Instant

/**
 * The queries of Asset.sq over the Asset and Scope tables that FTAppDatabaseImpl creates, in the
 * form SQLDelight 2 generates them.
 */
public class AssetQueries(
  driver: SqlDriver,
  private val ScopeAdapter: Scope.Adapter,
) : TransacterImpl(driver) {
  /**
   * Column 0 is assetId and column 1 is url, in SELECT order; the non-null assertions throw if
   * either column holds NULL.
   */
  public fun <T : Any> getAssetsByScopeId(scopeId: String, mapper: (assetId: String, url: String) -> T): Query<T> = GetAssetsByScopeIdQuery(scopeId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  /**
   * Maps each row into Asset with the same column order as the mapper overload.
   */
  public fun getAssetsByScopeId(scopeId: String): Query<Asset> = getAssetsByScopeId(scopeId) { assetId, url ->
    Asset(
      assetId,
      url
    )
  }

  public fun <T : Any> getAssetById(assetId: String, mapper: (assetId: String, url: String) -> T): Query<T> = GetAssetByIdQuery(assetId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!
    )
  }

  public fun getAssetById(assetId: String): Query<Asset> = getAssetById(assetId) { assetId_, url ->
    Asset(
      assetId_,
      url
    )
  }

  /**
   * COUNT(*) always yields one row, holding 0 when no scope references the asset, so the result is
   * never empty.
   */
  public fun getScopesCountByAssetId(assetId: String): Query<Long> = GetScopesCountByAssetIdQuery(assetId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getExpiredAssetIds(now: Instant): Query<String> = GetExpiredAssetIdsQuery(now) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * The query listens on Asset only, so a change to Scope alone does not rerun it.
   */
  public fun getAllAssetIds(): Query<String> = Query(-1_046_913_770, arrayOf("Asset"), driver, "Asset.sq", "getAllAssetIds", "SELECT assetId FROM Asset") { cursor ->
    cursor.getString(0)!!
  }

  public fun upsert(
    assetId: String,
    url: String,
    scopeId: String,
    expiresAt: Instant?,
  ) {
    // Both inserts share one transaction, so an asset and its scope row are written together or
    // not at all.
    transaction {
      driver.execute(-1_360_436_455, """INSERT OR REPLACE INTO Asset(assetId, url) VALUES (?, ?)""", 2) {
        bindString(0, assetId)
        bindString(1, url)
      }
      // A null expiresAt skips the adapter and binds SQL NULL.
      driver.execute(-1_360_436_454, """INSERT OR REPLACE INTO Scope(scopeId, assetId, expiresAt) VALUES (?, ?, ?)""", 3) {
        bindString(0, scopeId)
        bindString(1, assetId)
        bindLong(2, expiresAt?.let { ScopeAdapter.expiresAtAdapter.encode(it) })
      }
    }
    // Notification comes after the transaction block returns, so listeners of both tables rerun
    // against the committed rows.
    notifyQueries(-1_360_436_455) { emit ->
      emit("Asset")
      emit("Scope")
    }
  }

  public fun insertScope(
    scopeId: String,
    assetId: String,
    expiresAt: Instant?,
  ) {
    // Unlike upsert, no Asset row is written, and the statement runs outside any transaction of
    // its own.
    driver.execute(1_079_327_305, """INSERT OR REPLACE INTO Scope(scopeId, assetId, expiresAt) VALUES (?, ?, ?)""", 3) {
      bindString(0, scopeId)
      bindString(1, assetId)
      bindLong(2, expiresAt?.let { ScopeAdapter.expiresAtAdapter.encode(it) })
    }
    notifyQueries(1_079_327_305) { emit ->
      emit("Scope")
    }
  }

  public fun insertScopeBatch(
    scopeId: String,
    assetIds: Collection<String>,
    expiresAt: Instant?,
  ) {
    // One placeholder per id, for example (?, ?, ?) for three ids, so the SQL text depends on the
    // count.
    val assetIdsIndexes = createArguments(count = assetIds.size)
    // No statement identifier is passed because the text varies with the list size. The SELECT
    // copies only ids that already exist in Asset, so unknown ids get no scope row.
    driver.execute(null, """
        |INSERT OR REPLACE INTO Scope(scopeId, assetId, expiresAt)
        |SELECT ?, assetId, ? FROM Asset WHERE assetId IN $assetIdsIndexes
        """.trimMargin(), 2 + assetIds.size) {
      // Binding follows placeholder order: scope id, then expiry, then the ids; with three ids the
      // indexes run 0 to 4, matching the count 2 + 3.
      var parameterIndex = 0
      bindString(parameterIndex++, scopeId)
      bindLong(parameterIndex++, expiresAt?.let { ScopeAdapter.expiresAtAdapter.encode(it) })
      assetIds.forEach { assetIds_ ->
        bindString(parameterIndex++, assetIds_)
      }
    }
    notifyQueries(-198_575_361) { emit ->
      emit("Scope")
    }
  }

  public fun deleteScopeByIds(scopeId: String, assetId: String) {
    // Removes one link only; the Asset row stays, and getScopesCountByAssetId may then report 0
    // for it.
    driver.execute(-1_835_027_036, """DELETE FROM Scope WHERE scopeId = ? AND assetId = ?""", 2) {
      bindString(0, scopeId)
      bindString(1, assetId)
    }
    notifyQueries(-1_835_027_036) { emit ->
      emit("Scope")
    }
  }

  public fun deleteAssetById(assetId: String) {
    // Only the Asset row is deleted here, yet Scope listeners are notified too, so the join and
    // count queries that read Scope also rerun.
    driver.execute(1_473_842_199, """DELETE FROM Asset WHERE assetId = ?""", 1) {
      bindString(0, assetId)
    }
    notifyQueries(1_473_842_199) { emit ->
      emit("Asset")
      emit("Scope")
    }
  }

  /**
   * The join returns one row per matching scope row.
   */
  private inner class GetAssetsByScopeIdQuery<out T : Any>(
    public val scopeId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on both tables means a write to either one reruns this query.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Asset", "Scope", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Asset", "Scope", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_612_207_416, """
        |SELECT Asset.assetId, Asset.url FROM Asset
        |JOIN Scope ON Asset.assetId = Scope.assetId
        |WHERE Scope.scopeId = ?
        """.trimMargin(), mapper, 1) {
      bindString(0, scopeId)
    }

    override fun toString(): String = "Asset.sq:getAssetsByScopeId"
  }

  private inner class GetAssetByIdQuery<out T : Any>(
    public val assetId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Asset", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Asset", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_257_810_470, """SELECT assetId, url FROM Asset WHERE assetId = ?""", mapper, 1) {
      bindString(0, assetId)
    }

    override fun toString(): String = "Asset.sq:getAssetById"
  }

  private inner class GetScopesCountByAssetIdQuery<out T : Any>(
    public val assetId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Scope", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Scope", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-702_145_392, """SELECT COUNT(*) FROM Scope WHERE assetId = ?""", mapper, 1) {
      bindString(0, assetId)
    }

    override fun toString(): String = "Asset.sq:getScopesCountByAssetId"
  }

  private inner class GetExpiredAssetIdsQuery<out T : Any>(
    public val now: Instant,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The query listens on Scope only, because expiry lives there.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Scope", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Scope", listener = listener)
    }

    /**
     * DISTINCT reports an asset once even when several of its scopes have expired.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(368_421_047, """SELECT DISTINCT assetId FROM Scope WHERE expiresAt < ?""", mapper, 1) {
      // A NULL expiresAt never compares as less than now, so a scope stored without an expiry is
      // never reported as expired.
      bindLong(0, ScopeAdapter.expiresAtAdapter.encode(now))
    }

    override fun toString(): String = "Asset.sq:getExpiredAssetIds"
  }
}
