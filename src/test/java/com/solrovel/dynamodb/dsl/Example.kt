/*
 * Shows the DSL with a hash-and-range key, where one id can hold several items told apart by their
 * answer.
 */
package com.solrovel.dynamodb.dsl

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider
import software.amazon.awssdk.regions.Region
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import software.amazon.awssdk.services.dynamodb.model.KeyType.HASH
import software.amazon.awssdk.services.dynamodb.model.KeyType.RANGE
import software.amazon.awssdk.services.dynamodb.model.ScalarAttributeType.N
import java.net.URI

/**
 * Creates a table on the DynamoDB endpoint given as the first argument, puts two items, gets one
 * back, queries both and deletes the table.
 */
fun main(args: Array<String>) {
    // Without an argument, a local endpoint is used. Region and static credentials are given so
    // the client does not look them up elsewhere.
    val client = DynamoDbClient.builder()
        .endpointOverride(URI(args.firstOrNull() ?: "http://127.0.0.1:8000"))
        .region(Region.US_EAST_1)
        .credentialsProvider(StaticCredentialsProvider.create(AwsBasicCredentials.create("example", "example")))
        .build()

    val created = client.createTable("example") {
        keySchema { "id" to HASH; "answer" to RANGE }
        attributeDefinitions { "id" to N; "answer" to N }
        provisionedThroughput { readCapacityUnits = 10; writeCapacityUnits = 10 }
    }
    println("Created: " + created.tableDescription().tableName())
    client.putItem("example") { item["id"] = 1; item["answer"] = 42; item["name"] = "first" }
    // Same id but answer 43, so this is a second item, not an overwrite.
    client.putItem("example") { item["id"] = 1; item["answer"] = 43; item["name"] = "second" }
    // A get needs both key parts, so this returns only the item named first.
    println("Got: " + client.getItem("example") { key["id"] = 1; key["answer"] = 42 }.item())
    // A condition on id alone matches both items.
    val found = client.query("example") {
        keyConditionExpression = "id = :id"
        expressionAttributeValues[":id"] = 1
    }
    println("Query found: " + found.items())
    // Deleting the table lets a later run create it again.
    client.deleteTable("example")
    println("Deleted the table")
}
