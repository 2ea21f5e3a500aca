/*
 * Both DynamoDB clients get a readTransaction extension: a lambda fills a
 * TransactGetItemsRequestBuilder, and the built request goes with the client's transactGetItems to
 * logAndRun or logAndRunAsync.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.TransactGetItemsRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsResponse

fun DynamoDbClient.readTransaction(block: TransactGetItemsRequestBuilder.() -> Unit) : TransactGetItemsResponse {
    // Unlike the put and query builders, this builder takes no table name, so the request carries
    // only what the block adds.
    val builder = TransactGetItemsRequestBuilder()
    builder.block()
    return logAndRun(builder.build(), this::transactGetItems)
}

suspend fun DynamoDbAsyncClient.readTransaction(block: TransactGetItemsRequestBuilder.() -> Unit) : TransactGetItemsResponse {
    val builder = TransactGetItemsRequestBuilder()
    builder.block()
    return logAndRunAsync(builder.build(), this::transactGetItems)
}
