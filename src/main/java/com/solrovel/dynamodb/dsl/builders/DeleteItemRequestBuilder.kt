/*
 * Builds a delete-item request for a fixed table from the key map that the block fills, converted
 * at build time.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.DeleteItemRequest

@DynamoDbDSL
class DeleteItemRequestBuilder(private val table: String) {
    val key = mutableMapOf<String, Any?>()

    fun build(): DeleteItemRequest = DeleteItemRequest.builder().tableName(table).key(key.toAttributeValues()).build()
}
