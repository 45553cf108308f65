/*
 * Restores a soft-deleted transfer stock head by upserting a copy with deleted set to 0, using the
 * same tenant lookup and parameters as deleteTransferStockHead.
 */
package snr.keikopos.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext

suspend fun RoutingContext.postTransferStockHead(registryService: RegistryService) {
    val email = call.parameters["email"]!!
    val transferStockHeadId = call.parameters["id"]!!
    val tenantDb = registryService.getTenantDb(email)
    if (tenantDb == null) {
        call.respond(HttpStatusCode.NotFound)
        return
    }
    val existingHead = tenantDb.transferStockDao().selectHeadById(transferStockHeadId)
    if (existingHead != null) {
        // Clears the deleted flag again
        val updatedHead = existingHead.copy(deleted = 0)
        tenantDb.transferStockDao().upsertHead(updatedHead)
    }
    // Returned even when no head matched the id, so the status cannot tell a restore from a no-op.
    call.respond(HttpStatusCode.OK)
}
