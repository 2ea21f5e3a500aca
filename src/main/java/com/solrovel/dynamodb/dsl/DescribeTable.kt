/*
 * Fetches a DynamoDB table's description, blocking or suspending. Each form builds a request from
 * the table name plus an optional init block and passes it, with the client's describeTable, to a
 * runner.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.DescribeTableRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.DescribeTableResponse

fun DynamoDbClient.describeTable(
    table: String,
    init: DescribeTableRequestBuilder.() -> Unit = {},
): DescribeTableResponse {
    val builder = DescribeTableRequestBuilder(table)
    builder.init()
    return logAndRun(builder.build(), ::describeTable)
}

suspend fun DynamoDbAsyncClient.describeTable(
    table: String,
    init: DescribeTableRequestBuilder.() -> Unit = {},
): DescribeTableResponse {
    val builder = DescribeTableRequestBuilder(table).apply(init)
    // No await here: the result of logAndRunAsync is returned directly as the
    // DescribeTableResponse.
    return logAndRunAsync(builder.build(), ::describeTable)
}
