/*
 * Builds a query request from a key condition and the placeholder values it refers to, such as
 * :id.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.QueryRequest

@DynamoDbDSL
class QueryRequestBuilder(private val tableName: String) {
    var keyConditionExpression: String? = null
    val expressionAttributeValues = mutableMapOf<String, Any?>()

    /**
     * An empty value map becomes null, so a query without placeholders sends no value map.
     */
    fun build(): QueryRequest = QueryRequest.builder()
        .tableName(tableName)
        .keyConditionExpression(keyConditionExpression)
        .expressionAttributeValues(expressionAttributeValues.toAttributeValues().ifEmpty { null })
        .build()
}
