/*
 * Deletes a DynamoDB table by name, in blocking and suspending forms. The init block defaults to
 * empty, so a bare call builds the request from the table name alone.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.DeleteTableRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.DeleteTableResponse

fun DynamoDbClient.deleteTable(
    table: String,
    init: DeleteTableRequestBuilder.() -> Unit = {},
): DeleteTableResponse {
    val builder = DeleteTableRequestBuilder(table)
    builder.init()
    return logAndRun(builder.build(), ::deleteTable)
}

suspend fun DynamoDbAsyncClient.deleteTable(
    table: String,
    init: DeleteTableRequestBuilder.() -> Unit = {},
): DeleteTableResponse {
    // apply(init) does the same as the separate create and init steps in the blocking form.
    val builder = DeleteTableRequestBuilder(table).apply(init)
    return logAndRun(builder.build(), ::deleteTable).await()
}
