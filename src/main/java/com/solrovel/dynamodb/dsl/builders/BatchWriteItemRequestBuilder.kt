package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.BatchWriteItemRequest
import software.amazon.awssdk.services.dynamodb.model.PutRequest
import software.amazon.awssdk.services.dynamodb.model.WriteRequest

@DynamoDbDSL
class BatchWriteItemRequestBuilder {
    private val tables = mutableMapOf<String, WriteRequestsBuilder>()

    /**
     * Adds the writes each block gives to the table it is paired with.
     */
    fun requestItems(vararg items: Pair<String, WriteRequestsBuilder.() -> Unit>) {
        items.forEach { (table, init) -> tables.getOrPut(table) { WriteRequestsBuilder() }.init() }
    }

    fun build(): BatchWriteItemRequest = BatchWriteItemRequest.builder()
        .requestItems(tables.mapValues { it.value.build() })
        .build()
}

@DynamoDbDSL
class WriteRequestsBuilder {
    private val items = mutableListOf<MutableMap<String, Any?>>()

    /**
     * Adds one put to the table and returns its item, to be filled in.
     */
    fun putRequest(): MutableMap<String, Any?> = mutableMapOf<String, Any?>().also { items += it }

    internal fun build(): List<WriteRequest> = items.map {
        WriteRequest.builder().putRequest(PutRequest.builder().item(it.toAttributeValues()).build()).build()
    }
}
