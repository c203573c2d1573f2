/*
 * Produces a random version-4 UUID as 32 hex characters by removing its four dashes.
 */
package com.peldevik.sdk.common.util;

import java.util.UUID;

/**
 * Utility class to generate UUID strings without dashes.
 */
public class UuidUtil {

    public static String randomUuid() {

        return UUID.randomUUID().toString().replace("-", "");
    }
}
