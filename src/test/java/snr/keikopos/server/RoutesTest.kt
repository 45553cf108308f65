/*
 * Runs the app against a temporary tenant directory. It checks the active-user listing and the 404
 * for an unknown tenant, and that delete and post on a transfer stock head set its deleted flag to
 * 1 and then back to 0.
 */
package snr.keikopos.server

import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.server.testing.testApplication
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class RoutesTest {
    @Test
    fun servesTheFourRoutes() = testApplication {
        val dir = Files.createTempDirectory("tenants").toFile()
        // An empty JSON object is enough for getTenantDb to find the tenant.
        dir.resolve("a@b.c.json").writeText("{}")
        val registryService = RegistryService(dir.path)
        application { module(registryService) }
        for (active in 0..1) {
            // Posts u0 as inactive and u1 as active.
            client.post("/a@b.c/users") { header("Content-Type", "application/json"); setBody("""{"id":"u$active","active":$active}""") }
        }
        assertEquals("""[{"id":"u1","active":1}]""", client.get("/a@b.c/users/active").bodyAsText())
        assertEquals(404, client.get("/x@y.z/users/active").status.value)
        // This TenantDb is separate from the ones that requests open, but it reloads the same file
        // on each call.
        val dao = registryService.getTenantDb("a@b.c")!!.transferStockDao()
        dao.upsertHead(TransferStockHeadEntity("h1", 0))
        client.delete("/a@b.c/transfer-stock-heads/h1")
        assertEquals(1, dao.selectHeadById("h1")!!.deleted)
        client.post("/a@b.c/transfer-stock-heads/h1")
        assertEquals(0, dao.selectHeadById("h1")!!.deleted)
    }
}
