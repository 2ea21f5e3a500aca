package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.BatchGetItemRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.paginators.BatchGetItemIterable
import software.amazon.awssdk.services.dynamodb.paginators.BatchGetItemPublisher

/**
 * Usage:
 *
 * ``` val iterable = dynamoDB.batchGetItemPaginator {
 *   {{ requestItems("table1" to {{ keys() += listOf("id" to 1) }}) }}
 * } val items = iterable.toList()
 * ```
 *
 * For more information, see the AWS java sdk V2 documentation for batchGetItemPaginator.
 */
fun DynamoDbClient.batchGetItemPaginator(
    init: BatchGetItemRequestBuilder.() -> Unit
): BatchGetItemIterable {
    val requestBuilder = BatchGetItemRequestBuilder()
    requestBuilder.init()
    // Pages are fetched lazily as the returned iterable is iterated, not here, so request errors
    // surface during iteration.
    return logAndRun(requestBuilder.build(), this::batchGetItemPaginator)
}

/**
 * Usage is exactly the same as for the synchronous version.
 *
 * For more information, see the AWS java sdk V2 documentation for
 * batchGetItemPaginator.
 */
fun DynamoDbAsyncClient.batchGetItemPaginator(
    init: BatchGetItemRequestBuilder.() -> Unit
): BatchGetItemPublisher {
    val requestBuilder = BatchGetItemRequestBuilder()
    requestBuilder.init()
    // Not suspend: the publisher sends no request until it is subscribed to, so there is nothing
    // to await here.
    return logAndRun(requestBuilder.build(), this::batchGetItemPaginator)
}
