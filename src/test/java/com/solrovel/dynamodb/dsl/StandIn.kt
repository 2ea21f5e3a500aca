package com.solrovel.dynamodb.dsl

import software.amazon.awssdk.auth.credentials.AwsBasicCredentials
import software.amazon.awssdk.auth.credentials.StaticCredentialsProvider
import software.amazon.awssdk.regions.Region
import software.amazon.awssdk.services.dynamodb.DynamoDbAsyncClient
import software.amazon.awssdk.services.dynamodb.DynamoDbClient
import java.net.URI

/**
 * Starts the DynamoDB stand-in (stubs/dynamodb/server.js) once per test run, stops it when the run
 * ends, and holds a blocking and an async client on it.
 */
object StandIn {
    private val server = ProcessBuilder("node", "stubs/dynamodb/server.js", "0")
        .redirectError(ProcessBuilder.Redirect.INHERIT)
        .start()
        .also { process -> Runtime.getRuntime().addShutdownHook(Thread { process.destroy() }) }
    private val endpoint = URI(server.inputStream.bufferedReader().readLine())
    private val credentials = StaticCredentialsProvider.create(AwsBasicCredentials.create("test", "test"))

    val client: DynamoDbClient = DynamoDbClient.builder()
        .endpointOverride(endpoint).region(Region.US_EAST_1).credentialsProvider(credentials).build()
    val asyncClient: DynamoDbAsyncClient = DynamoDbAsyncClient.builder()
        .endpointOverride(endpoint).region(Region.US_EAST_1).credentialsProvider(credentials).build()
}
