/*
 * Converts the values that builders collect in plain Kotlin maps into SDK attribute values, one
 * value or a whole map at a time.
 */
package com.solrovel.dynamodb.dsl.builders

import software.amazon.awssdk.services.dynamodb.model.AttributeValue

/**
 * Converts a plain Kotlin value to the attribute value DynamoDB stores.
 */
internal fun toAttributeValue(value: Any?): AttributeValue = when (value) {
    // Null must come first so the else branch can read value::class. Numbers go through toString,
    // so 42 is sent as N "42". A list or any other type throws.
    null -> AttributeValue.fromNul(true)
    is AttributeValue -> value
    is String -> AttributeValue.fromS(value)
    is Number -> AttributeValue.fromN(value.toString())
    is Boolean -> AttributeValue.fromBool(value)
    else -> throw IllegalArgumentException("Unsupported attribute value type: ${value::class.qualifiedName}")
}

internal fun Map<String, Any?>.toAttributeValues(): Map<String, AttributeValue> =
    mapValues { toAttributeValue(it.value) }
