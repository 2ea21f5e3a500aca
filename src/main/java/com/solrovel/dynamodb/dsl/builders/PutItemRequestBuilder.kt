/*
 * Builds a put-item request from an item map that the block fills, optionally seeded with SDK
 * attribute values.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.AttributeValue
import software.amazon.awssdk.services.dynamodb.model.PutItemRequest

@DynamoDbDSL
class PutItemRequestBuilder(private val tableName: String) {
    val item = mutableMapOf<String, Any?>()

    /**
     * Starts from the given item; the block may still add to it.
     */
    constructor(tableName: String, item: Map<String, AttributeValue>) : this(tableName) {
        // Seeded values pass through conversion unchanged. The block runs after this copy, so it
        // overrides any seeded attribute of the same name.
        this.item.putAll(item)
    }

    fun build(): PutItemRequest = PutItemRequest.builder().tableName(tableName).item(item.toAttributeValues()).build()
}
