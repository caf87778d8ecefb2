/*
 * Builds a Ktor application that answers POST /graphql by reading the JSON body into
 * GraphQLRequest and replying with a plain-text greeting. main starts the CIO engine through
 * EngineMain. handler instead passes API Gateway proxy events to one file-level LambdaAdapter, so
 * every call in the same JVM shares that instance.
 */
package com.dortedor.ktor.server.lambda

import com.amazonaws.services.lambda.runtime.Context
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyRequestEvent
import com.amazonaws.services.lambda.runtime.events.APIGatewayProxyResponseEvent
import io.ktor.application.Application
import io.ktor.application.call
import io.ktor.application.install
import io.ktor.features.ContentNegotiation
import io.ktor.features.DefaultHeaders
import io.ktor.gson.gson
import io.ktor.http.ContentType
import io.ktor.request.receive
import io.ktor.response.respondText
import io.ktor.routing.post
import io.ktor.routing.routing
import io.ktor.server.cio.EngineMain
import io.ktor.server.engine.EngineAPI

@EngineAPI
val adapter = LambdaAdapter()
fun Application.module(testing: Boolean = false) {
    install(DefaultHeaders)
    install(ContentNegotiation) {
        gson {
            setPrettyPrinting()
        }
    }
    routing {
        post("/graphql") {
            // The Gson converter installed above parses this body, and it is chosen by a JSON
            // Content-Type on the request.
            val graphQLRequest = call.receive<GraphQLRequest>()
            println(graphQLRequest.name)
            call.respondText("Hello ${graphQLRequest.name}!", ContentType.Text.Plain)
        }
    }


}

@EngineAPI
fun handler(input: APIGatewayProxyRequestEvent, context: Context): APIGatewayProxyResponseEvent =
    adapter.handle(input, context)

fun main(args: Array<String>) = EngineMain.main(args)
