/*
 * Builds an update-item request from a key, an update expression and the placeholder values that
 * expression uses.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.UpdateItemRequest

@DynamoDbDSL
class UpdateItemRequestBuilder(private val table: String) {
    val key = mutableMapOf<String, Any?>()
    var updateExpression: String? = null
    val expressionAttributeValues = mutableMapOf<String, Any?>()

    /**
     * Empty placeholder values become null, so an expression such as REMOVE answer needs none.
     */
    fun build(): UpdateItemRequest = UpdateItemRequest.builder()
        .tableName(table)
        .key(key.toAttributeValues())
        .updateExpression(updateExpression)
        .expressionAttributeValues(expressionAttributeValues.toAttributeValues().ifEmpty { null })
        .build()
}
