/*
 * Soft-deletes a transfer stock head in the tenant database found by the email parameter: it
 * upserts a copy of the head with deleted set to 1.
 */
package snr.keikopos.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext

suspend fun RoutingContext.deleteTransferStockHead(registryService: RegistryService) {
    val email = call.parameters["email"]!!
    val transferStockHeadId = call.parameters["id"]!!
    val tenantDb = registryService.getTenantDb(email)
    if (tenantDb == null) {
        call.respond(HttpStatusCode.NotFound)
        return
    }
    val existingHead = tenantDb.transferStockDao().selectHeadById(transferStockHeadId)
    if (existingHead != null) {
        // Soft delete: the head is kept and only flagged
        val deletedHead = existingHead.copy(deleted = 1)
        tenantDb.transferStockDao().upsertHead(deletedHead)
    }
    // Sent whether or not a head with this id existed, so repeated deletes also answer OK.
    call.respond(HttpStatusCode.OK)
}
