/*
 * Masks the local part of an email address while keeping the domain unchanged.
 */
package com.ft.news.presentation.main

class EmailAnonymize {

    companion object Anonymize {

        fun anonymize(email: String): String {
            val splitEmail = email.split("@")
            if (splitEmail.size != 2) {
                return "malformed email"
            }

            val address = splitEmail[0]
            val domain = splitEmail[1]

            return if (address.length < 3) {
                address.replace(Regex("."), "*") + "@" + domain
            } else {
                val firstChar = address[0]
                val lastChar = address[address.length-1]
                val maskedMiddle = address.substring(1, address.length-1).replace(Regex("."), "*")
                firstChar + maskedMiddle + lastChar + "@" + domain
            }
        }
    }

}
