/*
 * Serves a tenant's active users as API models, finding the tenant database by the email route
 * parameter.
 */
package snr.keikopos.server

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import snr.keikopos.models.toModel

suspend fun RoutingContext.getActiveUsers(registryService: RegistryService) {
    val email = call.parameters["email"]!!
    // An unknown email answers 404 and ends the handler.
    val db = registryService.getTenantDb(email) ?: return call.respond(HttpStatusCode.NotFound)
    val active = db.userDao().getActiveUsers()
    call.respond(active.map { it.toModel() })
}
