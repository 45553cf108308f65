/*
 * Keeps each tenant as one JSON file. Its DAOs reread that file before every operation and rewrite
 * it whole after every change, all while holding the shared mapper's lock.
 */
package snr.keikopos.server

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.io.File

class RegistryService(private val dataDir: String) {
    fun getTenantDb(email: String) = File(dataDir, "$email.json").takeIf { it.exists() }?.let(::TenantDb)
}

data class UsersEntity(val id: String, val active: Int, val updatedAt: Long = 0, val syncStatus: Int = 0)

data class TransferStockHeadEntity(val id: String, val deleted: Int)

class TenantDb(private val file: File) {
    var users = mutableMapOf<String, UsersEntity>()
    var transferStockHeads = mutableMapOf<String, TransferStockHeadEntity>()

    // Shared lock: each request opens a new TenantDb
    private fun <T> load(block: () -> T) = synchronized(mapper) {
        // Jackson fills this instance's fields from the file, so the block sees what other
        // TenantDb instances have saved.
        mapper.readerForUpdating(this).readValue<TenantDb>(file)
        block()
    }
    /**
     * Writes both maps and is only called inside load, so it runs under the lock.
     */
    private fun save() = mapper.writeValue(file, this)

    inner class UserDao {
        fun getActiveUsers() = load { users.values.filter { it.active == 1 } }
        fun upsert(user: UsersEntity) = load { users[user.id] = user; save() }
    }

    inner class TransferStockDao {
        /**
         * Yields null for an unknown id.
         */
        fun selectHeadById(id: String) = load { transferStockHeads[id] }
        fun upsertHead(head: TransferStockHeadEntity) = load { transferStockHeads[head.id] = head; save() }
    }

    fun userDao() = UserDao()
    fun transferStockDao() = TransferStockDao()
}

private val mapper = jacksonObjectMapper()
