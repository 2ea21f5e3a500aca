/*
 * Offers builder-style item updates on both DynamoDB clients: each variant fills an
 * UpdateItemRequestBuilder for the named table through the caller's block, builds the request and
 * hands it to a shared runner.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.UpdateItemRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.UpdateItemResponse

/**
 * Updates a single item in a DynamoDB table.
 *
 */
fun DynamoDbClient.updateItem(table: String,
                              block: UpdateItemRequestBuilder.() -> Unit): UpdateItemResponse {
    // The bound reference targets this client's updateItem overload that takes the built request,
    // not this extension.
    return UpdateItemRequestBuilder(table)
            .apply(block)
            .build()
            .logAndRun(::updateItem)
}

suspend fun DynamoDbAsyncClient.updateItem(table: String,
                                           block: UpdateItemRequestBuilder.() -> Unit): UpdateItemResponse {
    return UpdateItemRequestBuilder(table)
            .apply(block)
            .build()
            .logAndRunAsync(::updateItem)
}
