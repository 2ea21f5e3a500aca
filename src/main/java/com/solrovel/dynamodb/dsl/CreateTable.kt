package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.CreateTableRequestBuilder
import kotlinx.coroutines.future.await
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.CreateTableResponse

/**
 * Usage:
 *
 * ```
 * val response = dynamoDB.createTable("table1") {
 *   keySchema {
 *          "id" HASH
 *          "answer" RANGE
 *   }
 *   provisionedThroughput {
 *          readCapacityUnits = 10
 *          writeCapacityUnits = 10
 *   }
 *   attributeDefinitions {
 *          "id" N
 *          "answer" N
 *   }
 * }
 * ```
 *
 * For more information, see the AWS java sdk V2 documentation for createTable.
 */
fun DynamoDbClient.createTable(
    table: String,
    init: CreateTableRequestBuilder.() -> Unit
): CreateTableResponse {
    // The table name is passed to the constructor, so init does not have to set it; the block adds
    // key schema, throughput and attributes.
    val requestBuilder = CreateTableRequestBuilder(table)

    requestBuilder.init()

    return logAndRun(requestBuilder.build(), this::createTable)
}

/**
 * Usage is exactly the same as for the synchronous version.
 *
 * For more information, see the AWS java sdk V2 documentation for
 * createTable.
 */
suspend fun DynamoDbAsyncClient.createTable(table: String, init: CreateTableRequestBuilder.() -> Unit):
        CreateTableResponse {
    val requestBuilder = CreateTableRequestBuilder(table)

    requestBuilder.init()

    // await only waits for the createTable response; the table may still be in CREATING status
    // when this returns.
    return logAndRun(requestBuilder.build(), this::createTable).await()
}
