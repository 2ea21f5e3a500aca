/*
 * Adds getItem extensions to the blocking and async DynamoDB clients, building a request from a
 * table name and builder block, then handing it to a runner with the client's own getItem.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.GetItemRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.GetItemResponse

fun DynamoDbClient.getItem(table: String, init: GetItemRequestBuilder.() -> Unit): GetItemResponse = GetItemRequestBuilder(table).apply {
    init()
}.build().let {
    // Inside let, this is the client rather than the builder, so this::getItem binds the SDK's
    // getItem overload that takes the built request.
    logAndRun(it, this::getItem)
}

suspend fun DynamoDbAsyncClient.getItem(table: String, init: GetItemRequestBuilder.() -> Unit): GetItemResponse {
    val request = GetItemRequestBuilder(table).apply {
        init()
    }.build()
    return logAndRunAsync(request, this::getItem)
}
