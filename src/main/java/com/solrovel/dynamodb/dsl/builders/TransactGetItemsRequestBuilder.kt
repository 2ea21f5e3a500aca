/*
 * Collects gets into one transactional read. Each get is built through GetItemRequestBuilder, so
 * its key is written and converted as for a single get.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.Get
import software.amazon.awssdk.services.dynamodb.model.TransactGetItem
import software.amazon.awssdk.services.dynamodb.model.TransactGetItemsRequest

@DynamoDbDSL
class TransactGetItemsRequestBuilder {
    private val items = mutableListOf<TransactGetItem>()

    /**
     * Adds a get of one item of the table; the block is that of getItem.
     */
    fun get(table: String, init: GetItemRequestBuilder.() -> Unit) {
        // Only the key of this full request is kept. The table is set again on the Get.
        val request = GetItemRequestBuilder(table).apply(init).build()
        items += TransactGetItem.builder()
            .get(Get.builder().tableName(table).key(request.key()).build())
            .build()
    }

    /**
     * Items stay in call order, and the read test expects the responses in that same order.
     */
    fun build(): TransactGetItemsRequest = TransactGetItemsRequest.builder().transactItems(items).build()
}
