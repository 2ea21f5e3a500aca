/*
 * Exercises the DSL's table and item calls against the server that StandIn starts, through the
 * blocking client and the async one. Each test uses its own table names, so tests share no items.
 * Results are read back through the blocking client, which sees what the async client wrote
 * because both point at one endpoint.
 */
package com.solrovel.dynamodb.dsl

import com.solrovel.dynamodb.dsl.builders.BatchGetItemRequestBuilder
import com.solrovel.dynamodb.dsl.builders.CreateTableRequestBuilder
import com.solrovel.dynamodb.dsl.builders.QueryRequestBuilder
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import software.amazon.awssdk.services.dynamodb.model.AttributeValue
import software.amazon.awssdk.services.dynamodb.model.BatchGetItemResponse
import software.amazon.awssdk.services.dynamodb.model.KeyType.HASH
import software.amazon.awssdk.services.dynamodb.model.ResourceNotFoundException
import software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType.N
import software.amazon.awssdk.services.dynamodb.model.StreamViewType.NEW_IMAGE

class DynamoDbDslTest {
    /**
     * Both clients come from StandIn, so the first test instance that reads them starts the
     * server.
     */
    private val client = StandIn.client
    private val asyncClient = StandIn.asyncClient

    /**
     * Sets up one numeric hash key, id, with 1 read and 2 write units. createTable checks the 2
     * back.
     */
    private val schema: CreateTableRequestBuilder.() -> Unit = {
        keySchema { "id" to HASH }
        attributeDefinitions { "id" to N }
        provisionedThroughput { readCapacityUnits = 1; writeCapacityUnits = 2 }
    }

    /** Creates a table keyed by "id" and puts the answers in it under the ids 0, 1, ... */
    private fun newTable(name: String, vararg answers: Int) {
        client.createTable(name, schema)
        // The index becomes the id, so newTable("removed", 1, 2, 3) puts answers 1, 2 and 3 under
        // ids 0, 1 and 2.
        answers.forEachIndexed { id, answer -> client.putItem(name) { item["id"] = id; item["answer"] = answer } }
    }

    /**
     * Returns the answer as DynamoDB's number string. It gives null when the attribute or the
     * whole item is gone, as updateItem and deleteItem expect.
     */
    private fun answerOf(table: String, id: Int) = client.getItem(table) { key["id"] = id }.item()["answer"]?.n()

    @Test
    fun createTable() = runBlocking<Unit> {
        assertEquals(HASH, client.createTable("created", schema).tableDescription().keySchema().single().keyType())
        asyncClient.createTable("createdAsync", schema)
        // A table created through the async client is described through the blocking one.
        assertEquals(2, client.describeTable("createdAsync").table().provisionedThroughput().writeCapacityUnits())
    }

    @Test
    fun describeTable() = runBlocking<Unit> {
        newTable("described")
        assertEquals("id", client.describeTable("described").table().keySchema()[0].attributeName())
        assertEquals("described", asyncClient.describeTable("described").table().tableName())
    }

    @Test
    fun updateTable() = runBlocking<Unit> {
        newTable("updated")
        // Throughput is changed through the blocking client and the stream through the async one.
        // The view type is read from the update response, the capacity from a fresh describe.
        client.updateTable("updated") { provisionedThroughput { readCapacityUnits = 5; writeCapacityUnits = 6 } }
        val updated = asyncClient.updateTable("updated") {
            streamSpecification { streamEnabled = true; streamViewType = NEW_IMAGE }
        }
        assertEquals(NEW_IMAGE, updated.tableDescription().streamSpecification().streamViewType())
        assertEquals(5, client.describeTable("updated").table().provisionedThroughput().readCapacityUnits())
    }

    @Test
    fun deleteTable() = runBlocking<Unit> {
        newTable("deleted")
        newTable("deletedAsync")
        client.deleteTable("deleted")
        asyncClient.deleteTable("deletedAsync")
        // After deletion, a describe of either table is expected to fail with
        // ResourceNotFoundException.
        assertThrows<ResourceNotFoundException> { client.describeTable("deleted") }
        assertThrows<ResourceNotFoundException> { client.describeTable("deletedAsync") }
    }

    @Test
    fun putItem() = runBlocking<Unit> {
        newTable("put")
        // Puts a string, a boolean and a null in one item. The null is stored as NUL and reads
        // back as true.
        client.putItem("put") { item["id"] = 0; item["answer"] = "a"; item["flag"] = true; item["none"] = null }
        client.putItem("put", mapOf("id" to AttributeValue.fromN("1"), "answer" to AttributeValue.fromN("2")))
        asyncClient.putItem("put") { item["id"] = 2; item["answer"] = 3 }
        // The seed map gives id 3 and the block adds answer 4, so ids 1 to 3 hold 2, 3 and 4.
        asyncClient.putItem("put", mapOf("id" to AttributeValue.fromN("3"))) { item["answer"] = 4 }
        assertEquals(listOf("2", "3", "4"), (1..3).map { answerOf("put", it) })
        val first = client.getItem("put") { key["id"] = 0 }.item()
        assertEquals(listOf("a", true, true), listOf(first["answer"]!!.s(), first["flag"]!!.bool(), first["none"]!!.nul()))
    }

    @Test
    fun getItem() = runBlocking<Unit> {
        newTable("got", 42)
        assertEquals("42", client.getItem("got") { key["id"] = 0 }.item()["answer"]?.n())
        assertEquals("42", asyncClient.getItem("got") { key["id"] = 0 }.item()["answer"]?.n())
    }

    @Test
    fun updateItem() = runBlocking<Unit> {
        newTable("changed", 1)
        // The placeholder :a is bound to 42, which goes out as N "42".
        client.updateItem("changed") { key["id"] = 0; updateExpression = "SET answer = :a"; expressionAttributeValues[":a"] = 42 }
        assertEquals("42", answerOf("changed", 0))
        // REMOVE needs no values, so the empty value map goes out as null, and the answer then
        // reads back as null.
        asyncClient.updateItem("changed") { key["id"] = 0; updateExpression = "REMOVE answer" }
        assertEquals(null, answerOf("changed", 0))
    }

    @Test
    fun deleteItem() = runBlocking<Unit> {
        newTable("removed", 1, 2, 3)
        client.deleteItem("removed") { key["id"] = 0 }
        asyncClient.deleteItem("removed") { key["id"] = 1 }
        // Answers 1, 2 and 3 sat under ids 0, 1 and 2. After deleting 0 and 1, only "3" remains.
        assertEquals(listOf(null, null, "3"), (0..2).map { answerOf("removed", it) })
    }

    @Test
    fun query() = runBlocking<Unit> {
        newTable("queried", 1, 2)
        // Ids 0 and 1 hold answers 1 and 2, so id = 1 matches the single item whose answer is 2.
        val query: QueryRequestBuilder.() -> Unit = { keyConditionExpression = "id = :id"; expressionAttributeValues[":id"] = 1 }
        assertEquals("2", client.query("queried", query).items().single()["answer"]!!.n())
        assertEquals("2", asyncClient.query("queried", query).items().single()["answer"]!!.n())
    }

    @Test
    fun batchGetItem() = runBlocking<Unit> {
        newTable("batchRead", 1, 2)
        // Each keys() += adds one key map, here id 0 and id 1, so two items come back.
        val read: BatchGetItemRequestBuilder.() -> Unit = {
            requestItems("batchRead" to { keys() += listOf("id" to 0); keys() += listOf("id" to 1) })
        }
        assertEquals(2, client.batchGetItem(init = read).responses()["batchRead"]!!.size)
        assertEquals(2, asyncClient.batchGetItem(init = read).responses()["batchRead"]!!.size)
    }

    @Test
    fun batchGetItemPaginator() {
        newTable("paged", 42)
        val read: BatchGetItemRequestBuilder.() -> Unit = { requestItems("paged" to { keys() += listOf("id" to 0) }) }
        assertEquals(1, client.batchGetItemPaginator(init = read).sumOf { it.responses()["paged"]!!.size })
        val pages = mutableListOf<BatchGetItemResponse>()
        // The async paginator is subscribed and joined, so every page has arrived before the sum.
        asyncClient.batchGetItemPaginator(init = read).subscribe { pages.add(it) }.join()
        assertEquals(1, pages.sumOf { it.responses()["paged"]!!.size })
    }

    @Test
    fun batchWriteItem() = runBlocking<Unit> {
        newTable("batchWritten")
        // Each putRequest() call adds a separate put, so this writes ids 0 and 1 with no answer.
        client.batchWriteItem(init = { requestItems("batchWritten" to { putRequest()["id"] = 0; putRequest()["id"] = 1 }) })
        // The returned map can also be filled with +=, here giving id 2 the answer 3.
        asyncClient.batchWriteItem(init = { requestItems("batchWritten" to { putRequest() += mapOf("id" to 2, "answer" to 3) }) })
        assertEquals(listOf(true, true, true), (0..2).map { client.getItem("batchWritten") { key["id"] = it }.hasItem() })
        assertEquals("3", answerOf("batchWritten", 2))
    }

    @Test
    fun readTransaction() = runBlocking<Unit> {
        newTable("readTogether", 1, 2)
        // Gets are asked for id 1 and then id 0, and the responses come back in that order: 2,
        // then 1.
        val read = client.readTransaction { get("readTogether") { key["id"] = 1 }; get("readTogether") { key["id"] = 0 } }
        assertEquals(listOf("2", "1"), read.responses().map { it.item()["answer"]!!.n() })
        val readAsync = asyncClient.readTransaction { get("readTogether") { key["id"] = 0 } }
        assertEquals("1", readAsync.responses().single().item()["answer"]!!.n())
    }

    @Test
    fun writeTransaction() = runBlocking<Unit> {
        newTable("writtenTogether", 1, 2)
        // The table starts with id 0 answering 1 and id 1 answering 2. The put adds id 2 with 3,
        // the update sets id 0 to 4 and the delete removes id 1. The async put then adds id 3 with
        // 5.
        client.writeTransaction {
            put("writtenTogether") { item["id"] = 2; item["answer"] = 3 }
            update("writtenTogether") { key["id"] = 0; updateExpression = "SET answer = :a"; expressionAttributeValues[":a"] = 4 }
            delete("writtenTogether") { key["id"] = 1 }
        }
        asyncClient.writeTransaction { put("writtenTogether") { item["id"] = 3; item["answer"] = 5 } }
        assertEquals(listOf("4", null, "3", "5"), (0..3).map { answerOf("writtenTogether", it) })
    }

    @Test
    fun refusedRequests() = runBlocking<Unit> {
        // Value conversion refuses the list while the item is built, so IllegalArgumentException
        // comes before any request reaches the nonexistent table.
        assertThrows<IllegalArgumentException> { client.putItem("missing") { item["id"] = listOf(1) } }
        assertThrows<ResourceNotFoundException> { client.getItem("missing") { key["id"] = 1 } }
        // The async call is expected to throw the server's exception itself, not one wrapped by
        // the future.
        assertThrows<ResourceNotFoundException> { asyncClient.getItem("missing") { key["id"] = 1 } }
    }
}
