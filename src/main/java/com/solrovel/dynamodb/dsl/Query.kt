/*
 * Blocking and coroutine DynamoDB clients get a query extension: a lambda configures a
 * QueryRequestBuilder for the named table, and the built request runs through logAndRun or
 * logAndRunAsync.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.QueryRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.QueryResponse

fun DynamoDbClient.query(tableName: String, block: QueryRequestBuilder.() -> Unit) : QueryResponse {
    val builder = QueryRequestBuilder(tableName)
    builder.block()
    return logAndRun(builder.build(), this::query)
}

suspend fun DynamoDbAsyncClient.query(tableName: String, block: QueryRequestBuilder.() -> Unit) : QueryResponse {
    val builder = QueryRequestBuilder(tableName)
    // The lambda must finish configuring the builder before build() is called, because the request
    // reflects only settings made up to that point.
    builder.block()
    return logAndRunAsync(builder.build(), this::query)
}
