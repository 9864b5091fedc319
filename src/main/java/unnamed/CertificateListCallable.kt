/*
 * Passes the certificates through host.cleaner for hostname, or leaves them unchanged when no
 * cleaner is set, then casts each to X509Certificate; other types throw.
 */
package unnamed

import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateListCallable(
    val host: CertificateHolder,
    val certificates: List<Certificate>,
    val hostname: String
) : () -> List<X509Certificate> {
    override fun invoke(): List<X509Certificate> {
        val cleaner = host.cleaner
        return (cleaner?.clean(certificates, hostname) ?: certificates)
            .map { it as X509Certificate }
    }
}
