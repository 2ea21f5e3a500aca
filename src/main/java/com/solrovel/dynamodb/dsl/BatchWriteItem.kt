package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.BatchWriteItemRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemResponse

/**
 * Usage:
 *
 * ```
 * val response = dynamoDB.batchWriteItem {
 *   {{ requestItems("table1" to {{ putRequest()["id"] = "1" }})) }
 * }
 * ```
 *
 * For more information, see the AWS java sdk V2
 * documentation for batchWriteItem.
 */
fun DynamoDbClient.batchWriteItem(init: BatchWriteItemRequestBuilder.() -> Unit):
        BatchWriteItemResponse {
    val requestBuilder = BatchWriteItemRequestBuilder()

    // init has to run before build; the request reflects only what the block set on this builder.
    requestBuilder.init()

    return logAndRun(requestBuilder.build(), this::batchWriteItem)
}

/**
 * Usage is exactly the same as for the synchronous version.
 *
 * For more information, see the AWS java sdk V2 documentation for
 * batchWriteItem.
 */
suspend fun DynamoDbAsyncClient.batchWriteItem(init: BatchWriteItemRequestBuilder.() -> Unit):
        BatchWriteItemResponse {
    val requestBuilder = BatchWriteItemRequestBuilder()

    requestBuilder.init()

    // Suspends until the future completes; a failed request throws here rather than in init.
    return logAndRun(requestBuilder.build(), this::batchWriteItem).await()
}
