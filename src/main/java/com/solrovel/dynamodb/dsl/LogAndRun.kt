package com.solrovel.dynamodb.dsl

import kotlinx.coroutines.future.await
import org.slf4j.LoggerFactory
import java.util.concurrent.CompletableFuture

private val logger = LoggerFactory.getLogger("com.solrovel.dynamodb.dsl")

/**
 * Logs the request at debug level, then returns what the call gives for it.
 */
fun <Request, Response> logAndRun(request: Request, call: (Request) -> Response): Response {
    logger.debug("Sending {}", request)
    return call(request)
}

/**
 * Same as [logAndRun], called on the request.
 */
@JvmName("logAndRunOnRequest")
fun <Request, Response> Request.logAndRun(call: (Request) -> Response): Response = logAndRun(this, call)

/**
 * Logs the request at debug level, runs the call and suspends until its future completes.
 */
suspend fun <Request, Response> logAndRunAsync(
    request: Request,
    call: (Request) -> CompletableFuture<Response>
): Response {
    logger.debug("Sending {}", request)
    return call(request).await()
}

/**
 * Same as [logAndRunAsync], called on the request.
 */
@JvmName("logAndRunAsyncOnRequest")
suspend fun <Request, Response> Request.logAndRunAsync(call: (Request) -> CompletableFuture<Response>): Response =
    logAndRunAsync(this, call)
