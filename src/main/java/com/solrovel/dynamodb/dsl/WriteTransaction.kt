/*
 * Offers builder-style transactional writes on both DynamoDB clients; unlike the single-table
 * helpers, no table name is passed in, so the caller's block configures the whole request before
 * it is built and handed to a shared runner.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.TransactWriteItemsRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItemsResponse

/**
 * Atomically writes a group of items in one or more DynamoDB tables.
 */
fun DynamoDbClient.writeTransaction(block: TransactWriteItemsRequestBuilder.() -> Unit): TransactWriteItemsResponse {
    return TransactWriteItemsRequestBuilder()
            .apply(block)
            .build()
            .logAndRun(::transactWriteItems)
}

suspend fun DynamoDbAsyncClient.writeTransaction(
        block: TransactWriteItemsRequestBuilder.() -> Unit): TransactWriteItemsResponse {
    // This is the suspending counterpart: the build path is the same, but the request goes to
    // logAndRunAsync with the async client's transactWriteItems.
    return TransactWriteItemsRequestBuilder()
            .apply(block)
            .build()
            .logAndRunAsync(::transactWriteItems)
}
