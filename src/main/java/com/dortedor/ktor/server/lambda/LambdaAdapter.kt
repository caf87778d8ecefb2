/*
 * Handles each API Gateway proxy event by replaying it as a request against an in-process Ktor
 * test engine, then copying that call's status, headers and body into a proxy response.
 */
package com.dortedor.ktor.server.lambda

import com.amazonaws.services.lambda.runtime.Context
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyRequestEvent
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyResponseEvent
import io.ktor.http.HttpMethod
import io.ktor.server.engine.EngineAPI
import io.ktor.server.engine.commandLineEnvironment
import io.ktor.server.testing.TestApplicationEngine
import io.ktor.server.testing.handleRequest
import io.ktor.server.testing.setBody
import io.ktor.util.toMap

@EngineAPI
class LambdaAdapter {
    /**
     * The engine is built and started once per adapter, so every handle call reuses the same
     * running application.
     */
    private val engine = TestApplicationEngine(commandLineEnvironment(emptyArray())).apply { start() }

    fun handle(input: APIGatewayProxyRequestEvent, context: Context): APIGatewayProxyResponseEvent {
        val call = engine.handleRequest(HttpMethod.parse(input.httpMethod), input.path) {
            // A null header map adds no headers, and a null body sends the request without one.
            input.headers?.forEach { (name, value) -> addHeader(name, value) }
            input.body?.let { setBody(it) }
        }
        // A missing response status yields a null status code, and each response header maps to
        // all of its values.
        return APIGatewayProxyResponseEvent()
            .withStatusCode(call.response.status()?.value)
            .withMultiValueHeaders(call.response.headers.allValues().toMap())
            .withBody(call.response.content)
    }
}
