/*
 * Declares a DslMarker annotation, so nested blocks of marked types can't implicitly reach outer
 * receivers.
 */
package com.solrovel.dynamodb.dsl

import kotlin.DslMarker

@DslMarker
annotation class DynamoDbDSL
