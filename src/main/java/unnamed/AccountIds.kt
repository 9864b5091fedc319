package unnamed

import java.security.MessageDigest

/** The obfuscated account id of a Play Billing purchase: the SHA-256 of the user id, in hex. */
object AccountIds {
    fun fromUserId(userId: Any?): String =
        MessageDigest.getInstance("SHA-256").digest(userId.toString().toByteArray())
            .joinToString("") { "%02x".format(it) }
}
