package app.lobby

/**
 * A client that AppUtils.buildClient hands out for a service connection.
 */
interface ApiClient
