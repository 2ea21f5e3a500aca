/*
 * Builds a delete-table request that carries only the table name given at construction.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.DeleteTableRequest

@DynamoDbDSL
class DeleteTableRequestBuilder(private val table: String) {
    fun build(): DeleteTableRequest = DeleteTableRequest.builder().tableName(table).build()
}
