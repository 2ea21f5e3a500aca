/*
 * Collects puts, updates and deletes into one transactional write. Each reuses the matching
 * single-item builder to convert its maps, then copies the fields it needs into a
 * TransactWriteItem, appended in call order.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.Delete
import software.amazon.awssdk.services.dynamodb.model.Put
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItem
import software.amazon.awssdk.services.dynamodb.model.TransactWriteItemsRequest
import software.amazon.awssdk.services.dynamodb.model.Update

@DynamoDbDSL
class TransactWriteItemsRequestBuilder {
    private val items = mutableListOf<TransactWriteItem>()

    /**
     * Adds a put of one item; the block is that of putItem.
     */
    fun put(table: String, init: PutItemRequestBuilder.() -> Unit) {
        // Only the converted item is copied from this request, and the table is given again to
        // Put.
        val request = PutItemRequestBuilder(table).apply(init).build()
        items += TransactWriteItem.builder()
            .put(Put.builder().tableName(table).item(request.item()).build())
            .build()
    }

    /**
     * Adds an update of one item; the block is that of updateItem.
     */
    fun update(table: String, init: UpdateItemRequestBuilder.() -> Unit) {
        // The block takes the same key, updateExpression and expressionAttributeValues as
        // updateItem, for example SET answer = :a with :a bound to 4.
        val request = UpdateItemRequestBuilder(table).apply(init).build()
        items += TransactWriteItem.builder()
            .update(
                Update.builder()
                    .tableName(table)
                    .key(request.key())
                    .updateExpression(request.updateExpression())
                    .expressionAttributeValues(request.expressionAttributeValues())
                    .build()
            )
            .build()
    }

    /**
     * Adds a delete of one item; the block is that of deleteItem.
     */
    fun delete(table: String, init: DeleteItemRequestBuilder.() -> Unit) {
        // A delete needs only the key, so only the key is taken from the request.
        val request = DeleteItemRequestBuilder(table).apply(init).build()
        items += TransactWriteItem.builder()
            .delete(Delete.builder().tableName(table).key(request.key()).build())
            .build()
    }

    /**
     * The transaction carries its items in the order that put, update and delete were called.
     */
    fun build(): TransactWriteItemsRequest = TransactWriteItemsRequest.builder().transactItems(items).build()
}
