/*
 * Inserts or updates a user in the tenant database found by the email route parameter, then
 * answers 200.
 */
package snr.keikopos.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import snr.keikopos.models.UsersModel
import snr.keikopos.models.toEntity

suspend fun RoutingContext.upsertUser(registryService: RegistryService) {
    val email = call.parameters["email"]!!
    val db = registryService.getTenantDb(email) ?: return call.respond(HttpStatusCode.NotFound)
    val model = call.receive<UsersModel>()
    // The server stamps updatedAt with the current epoch millis and sets syncStatus to 1,
    // replacing whatever the client sent.
    db.userDao().upsert(model.toEntity().copy(updatedAt = System.currentTimeMillis(), syncStatus = 1))
    call.respond(HttpStatusCode.OK)
}
