/*
 * Starts a CIO server on port 8080 and wires four routes, each keyed by an email path segment, to
 * handlers that all share one RegistryService.
 */
package snr.keikopos.server

import io.ktor.serialization.jackson.jackson
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing

fun main() {
    // Tenant files are looked up under the relative directory data, and wait = true keeps main
    // blocked while the server runs.
    embeddedServer(CIO, 8080) { module(RegistryService("data")) }.start(wait = true)
}

fun Application.module(registryService: RegistryService) {
    // Jackson converts request and response bodies to and from JSON.
    install(ContentNegotiation) { jackson() }
    routing {
        get("/{email}/users/active") { getActiveUsers(registryService) }
        post("/{email}/users") { upsertUser(registryService) }
        delete("/{email}/transfer-stock-heads/{id}") { deleteTransferStockHead(registryService) }
        post("/{email}/transfer-stock-heads/{id}") { postTransferStockHead(registryService) }
    }
}
