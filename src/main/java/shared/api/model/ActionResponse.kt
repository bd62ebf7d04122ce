package shared.api.model

/**
 * The result of an action endpoint (a toggle, a delete, logout, verify): a JSON object nobody reads.
 */
typealias ActionResponse = com.google.gson.JsonObject
