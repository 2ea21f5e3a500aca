/*
 * Builds a create-table request from nested blocks. Key-schema and attribute-definition entries
 * accumulate in their builders in call order. Throughput is built afresh on each
 * provisionedThroughput call and replaces any earlier value. build reads all three.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.AttributeDefinition
import software.amazon.awssdk.services.dynamodb.model.CreateTableRequest
import software.amazon.awssdk.services.dynamodb.model.KeySchemaElement
import software.amazon.awssdk.services.dynamodb.model.KeyType
import software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughput
import software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType

@DynamoDbDSL
class CreateTableRequestBuilder(private val table: String) {
    /**
     * Repeated keySchema blocks append to this one list rather than starting over.
     */
    private val keySchema = KeySchemaBuilder()
    private val attributeDefinitions = AttributeDefinitionsBuilder()
    /**
     * Stays null when provisionedThroughput is never called, and that null goes to the SDK builder
     * as is.
     */
    private var provisionedThroughput: ProvisionedThroughput? = null

    fun keySchema(init: KeySchemaBuilder.() -> Unit) = keySchema.init()

    fun attributeDefinitions(init: AttributeDefinitionsBuilder.() -> Unit) = attributeDefinitions.init()

    fun provisionedThroughput(init: ProvisionedThroughputBuilder.() -> Unit) {
        provisionedThroughput = ProvisionedThroughputBuilder().apply(init).build()
    }

    fun build(): CreateTableRequest = CreateTableRequest.builder()
        .tableName(table)
        .keySchema(keySchema.elements)
        .attributeDefinitions(attributeDefinitions.definitions)
        .provisionedThroughput(provisionedThroughput)
        .build()
}

@DynamoDbDSL
class KeySchemaBuilder {
    internal val elements = mutableListOf<KeySchemaElement>()

    /**
     * Inside a keySchema block, "id" to HASH resolves to this member rather than the standard pair
     * builder, so it records an element and returns Unit.
     */
    infix fun String.to(keyType: KeyType) {
        elements += KeySchemaElement.builder().attributeName(this).keyType(keyType).build()
    }
}

@DynamoDbDSL
class AttributeDefinitionsBuilder {
    internal val definitions = mutableListOf<AttributeDefinition>()

    /**
     * Same pattern: "id" to N adds one definition named id with that scalar type.
     */
    infix fun String.to(type: ScalarAttributeType) {
        definitions += AttributeDefinition.builder().attributeName(this).attributeType(type).build()
    }
}

@DynamoDbDSL
class ProvisionedThroughputBuilder {
    /**
     * An unset capacity stays null. Writing 1 in a block works because the literal takes the Long
     * type.
     */
    var readCapacityUnits: Long? = null
    var writeCapacityUnits: Long? = null

    internal fun build(): ProvisionedThroughput = ProvisionedThroughput.builder()
        .readCapacityUnits(readCapacityUnits)
        .writeCapacityUnits(writeCapacityUnits)
        .build()
}
