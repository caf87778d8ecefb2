/*
 * Sends JSON POST requests to /graphql through the Lambda handler and checks each response's
 * status and greeting text.
 */
package com.dortedor.ktor.server.lambda

import com.amazonaws.services.lambda.runtime.Context
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyRequestEvent
import io.ktor.server.engine.EngineAPI
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

@EngineAPI
class ApplicationTest {

    @Test
    fun testRoot() {
        // This proxy answers every Context call with null, so no Lambda runtime is needed.
        val context = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Context::class.java)) { _, _, _ -> null } as Context
        // Each pair is a body and its expected reply; with no name, the reply is "Hello !".
        for ((body, text) in listOf("""{"name":"Ann"}""" to "Hello Ann!", "{}" to "Hello !")) {
            val event = APIGatewayProxyRequestEvent().withHttpMethod("POST").withPath("/graphql")
                .withHeaders(mapOf("Content-Type" to "application/json")).withBody(body)
            val response = handler(event, context)
            assertEquals(200, response.statusCode)
            assertEquals(text, response.body)
        }
    }

}
