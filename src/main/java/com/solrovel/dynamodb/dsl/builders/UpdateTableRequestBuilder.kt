/*
 * Builds an update-table request whose throughput and stream settings are each optional. A block
 * call builds and stores one, a later call replaces it, and unset parts reach the SDK builder as
 * null.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.ProvisionedThroughput
import software.amazon.awssdk.services.dynamodb.model.StreamSpecification
import software.amazon.awssdk.services.dynamodb.model.StreamViewType
import software.amazon.awssdk.services.dynamodb.model.UpdateTableRequest

@DynamoDbDSL
class UpdateTableRequestBuilder(private val table: String) {
    private var provisionedThroughput: ProvisionedThroughput? = null
    private var streamSpecification: StreamSpecification? = null

    fun provisionedThroughput(init: ProvisionedThroughputBuilder.() -> Unit) {
        provisionedThroughput = ProvisionedThroughputBuilder().apply(init).build()
    }

    fun streamSpecification(init: StreamSpecificationBuilder.() -> Unit) {
        // The stream block may set enabled and view type, for example true and NEW_IMAGE. Either
        // one left unset stays null.
        streamSpecification = StreamSpecificationBuilder().apply(init).build()
    }

    /**
     * The table name always goes in. The two settings carry values only when their blocks have
     * run.
     */
    fun build(): UpdateTableRequest = UpdateTableRequest.builder()
        .tableName(table)
        .provisionedThroughput(provisionedThroughput)
        .streamSpecification(streamSpecification)
        .build()
}

@DynamoDbDSL
class StreamSpecificationBuilder {
    var streamEnabled: Boolean? = null
    var streamViewType: StreamViewType? = null

    internal fun build(): StreamSpecification = StreamSpecification.builder()
        .streamEnabled(streamEnabled)
        .streamViewType(streamViewType)
        .build()
}
