/*
 * Holds the single name value read from a /graphql JSON body.
 */
package com.dortedor.ktor.server.lambda

data class GraphQLRequest(val name: String = "")
