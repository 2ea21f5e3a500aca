/*
 * Offers builder-style table updates on the blocking and coroutine DynamoDB clients, and both
 * follow one path: an UpdateTableRequestBuilder seeded with the table name, the caller's block
 * applied to it, build, then a shared runner.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.UpdateTableRequestBuilder
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.UpdateTableResponse

/**
 * Modifies the provisioned throughput settings and/or enables streams for an existing DynamoDB table.
 *
 */
fun DynamoDbClient.updateTable(table: String,
                               block: UpdateTableRequestBuilder.() -> Unit): UpdateTableResponse {
    // apply returns the builder itself, so build sees every setting the block made.
    return UpdateTableRequestBuilder(table)
            .apply(block)
            .build()
            .logAndRun(::updateTable)
}

suspend fun DynamoDbAsyncClient.updateTable(table: String,
                                            block: UpdateTableRequestBuilder.() -> Unit): UpdateTableResponse {
    return UpdateTableRequestBuilder(table)
            .apply(block)
            .build()
            .logAndRunAsync(::updateTable)
}
