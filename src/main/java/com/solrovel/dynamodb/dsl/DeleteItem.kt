/*
 * Deletes one DynamoDB item through a builder DSL, with a blocking form on DynamoDbClient and a
 * suspending form on DynamoDbAsyncClient. Each form creates a builder for the table, runs the
 * caller's block on it, then hands the built request and the client's own deleteItem to logAndRun.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.DeleteItemRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.DeleteItemResponse

fun DynamoDbClient.deleteItem(
    table: String,
    block: DeleteItemRequestBuilder.() -> Unit,
): DeleteItemResponse {
    val requestBuilder = DeleteItemRequestBuilder(table)
    requestBuilder.block()
    return logAndRun(requestBuilder.build(), ::deleteItem)
}

suspend fun DynamoDbAsyncClient.deleteItem(
    table: String,
    block: DeleteItemRequestBuilder.() -> Unit,
): DeleteItemResponse {
    val requestBuilder = DeleteItemRequestBuilder(table)
    requestBuilder.block()
    // Here ::deleteItem names the async client's method, which returns a CompletableFuture, so
    // await suspends until the delete finishes.
    return logAndRun(requestBuilder.build(), ::deleteItem).await()
}
