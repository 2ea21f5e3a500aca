/*
 * Builds a get-item request for a fixed table. The block fills the key map, and build converts it
 * to attribute values.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.GetItemRequest

@DynamoDbDSL
class GetItemRequestBuilder(private val table: String) {
    val key = mutableMapOf<String, Any?>()

    fun build(): GetItemRequest = GetItemRequest.builder().tableName(table).key(key.toAttributeValues()).build()
}
