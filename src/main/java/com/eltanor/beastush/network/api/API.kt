/*
 * Server addresses and paths the network layer reads. BASE_URL is the default that RetrofitConfig
 * uses.
 */
package com.eltanor.beastush.network.api

object API {

    private const val PRODUCTION = "https://app.vendor.example/v1/"
    const val BASE_URL = PRODUCTION

    val NETWORK_ADMIN_IDS = arrayOf("1")
    const val RES = "file/"
    const val PROTOCOL_URL = "http:/vendor.example/agreements"
    const val PRAVICY_URL = "http:/vendor.example/pravicy"
    const val HELPER_URL = "http://vendor.example/requests"
}
