/*
 * Maps gender names to enum constants that each carry a lowercase string value.
 */
package com.quadarix.bobblesdk.core.enums

enum class Gender(val value: String) {
    MALE("male"), FEMALE("female"), UNISEX("unisex");

    companion object {
        /**
         * Matching ignores case: "unisex" or "all" give UNISEX, "female" gives FEMALE, and any
         * other input falls back to MALE.
         */
        fun from(name: String): Gender {
            if (name.equals("unisex", ignoreCase = true) || name.equals(
                    "all",
                    ignoreCase = true
                )
            ) return UNISEX
            if (name.equals("female", ignoreCase = true)) return FEMALE
            return MALE
        }
    }
}
