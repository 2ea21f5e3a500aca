package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemRequest
import software.amazon.awssdk.services.dynamodb.model.KeysAndAttributes

@DynamoDbDSL
class BatchGetItemRequestBuilder {
    private val tables = mutableMapOf<String, KeysBuilder>()

    /**
     * Adds the keys each block gives to the table it is paired with.
     */
    fun requestItems(vararg items: Pair<String, KeysBuilder.() -> Unit>) {
        items.forEach { (table, init) -> tables.getOrPut(table) { KeysBuilder() }.init() }
    }

    fun build(): BatchGetItemRequest = BatchGetItemRequest.builder()
        .requestItems(tables.mapValues { it.value.build() })
        .build()
}

@DynamoDbDSL
class KeysBuilder {
    private val keys = mutableListOf<List<Pair<String, Any?>>>()

    /**
     * The table's keys; each key is a list of attribute names paired with their values.
     */
    fun keys(): MutableList<List<Pair<String, Any?>>> = keys

    internal fun build(): KeysAndAttributes = KeysAndAttributes.builder()
        .keys(keys.map { it.toMap().toAttributeValues() })
        .build()
}
