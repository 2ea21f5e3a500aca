/*
 * Extension functions give both the blocking and the coroutine DynamoDB client a putItem that
 * takes a lambda. The lambda configures a PutItemRequestBuilder, the builder builds the request,
 * and the request goes to logAndRun or logAndRunAsync together with the client's own putItem. The
 * overloads that take an item pass it into the builder's constructor before the lambda runs.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.PutItemRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.AttributeValue
import software.amazon.awssdk.services.dynamodb.model.PutItemResponse

fun DynamoDbClient.putItem(tableName: String, block: PutItemRequestBuilder.() -> Unit): PutItemResponse {
    val builder = PutItemRequestBuilder(tableName)
    // The block runs before build(), so every setting it makes ends up in the request.
    builder.block()
    return logAndRun(builder.build(), this::putItem)
}

/**
 * The block defaults to empty, so an item on its own is enough for a put.
 */
fun DynamoDbClient.putItem(
    tableName: String,
    item: Map<String, AttributeValue>,
    block: PutItemRequestBuilder.() -> Unit = {}
): PutItemResponse {
    val builder = PutItemRequestBuilder(tableName, item)
    builder.block()
    return logAndRun(builder.build(), this::putItem)
}

suspend fun DynamoDbAsyncClient.putItem(tableName: String, block: PutItemRequestBuilder.() -> Unit): PutItemResponse {
    val builder = PutItemRequestBuilder(tableName)
    builder.block()
    // The async client's putItem returns a CompletableFuture, which logAndRun hands back; await
    // suspends until the future completes, then yields the response or rethrows its failure.
    return logAndRun(builder.build(), this::putItem)
        .await()
}

suspend fun DynamoDbAsyncClient.putItem(
    tableName: String,
    item: Map<String, AttributeValue>,
    block: PutItemRequestBuilder.() -> Unit = {}
): PutItemResponse {
    val builder = PutItemRequestBuilder(tableName, item)
    builder.block()
    return logAndRunAsync(builder.build(), this::putItem)
}
