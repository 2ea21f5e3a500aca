package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.BatchGetItemRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemResponse

/**
 * Usage:
 *
 * ```
 * val response = dynamoDB.batchGetItem {
 *   {{ requestItems("table1" to {{ keys() += listOf("id" to 1) }}) }}
 * }
 * ```
 *
 * For more information, see the AWS java sdk V2 documentation for batchGetItem.
 */
fun DynamoDbClient.batchGetItem(init: BatchGetItemRequestBuilder.() -> Unit): BatchGetItemResponse {
    // A fresh builder per call, so settings from one request never carry over to the next.
    val requestBuilder = BatchGetItemRequestBuilder()
    requestBuilder.init()
    return logAndRun(requestBuilder.build(), this::batchGetItem)
}

/**
 * Usage is exactly the same as for the synchronous version.
 *
 * For more information, see the AWS java sdk V2 documentation for
 * batchGetItem.
 */
suspend fun DynamoDbAsyncClient.batchGetItem(
    init: BatchGetItemRequestBuilder.() -> Unit
): BatchGetItemResponse {
    val requestBuilder = BatchGetItemRequestBuilder()
    requestBuilder.init()
    // await suspends rather than blocking a thread, and rethrows the exception the request failed
    // with.
    return logAndRun(requestBuilder.build(), this::batchGetItem).await()
}
