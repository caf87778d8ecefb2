package com.dortedor.ktor.server.lambda

class ApplicationTest {

    fun testRoot() {}

}
