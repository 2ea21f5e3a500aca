/*
 * Builds a describe-table request that carries nothing but the table name given at construction.
 */
package com.solrovel.dynamodb.dsl.builders

import com.solrovel.dynamodb.dsl.DynamoDbDSL
import software.amazon.awssdk.services.dynamodb.model.DescribeTableRequest

@DynamoDbDSL
class DescribeTableRequestBuilder(private val table: String) {
    fun build(): DescribeTableRequest = DescribeTableRequest.builder().tableName(table).build()
}
