/*
 * Persists SessionConfig for DataStore as UTF-8 JSON text through its generated serializer.
 * readFrom decodes the whole stream. writeTo encodes the whole config. defaultValue has all five
 * fields null.
 */
package app.session

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.json.Json

object SessionConfigSerializer : Serializer<SessionConfig> {

    override val defaultValue: SessionConfig = SessionConfig(null, null, null, null, null)

    override suspend fun readFrom(input: InputStream): SessionConfig =
        try {
            Json.decodeFromString(
                SessionConfig.serializer(),
                input.readBytes().decodeToString(),
            )
        } catch (serialization: Exception) {
            // Any failure while reading or decoding is rethrown as CorruptionException with the
            // cause kept.
            throw CorruptionException("Cannot parse session configs", serialization)
        }

    override suspend fun writeTo(
        t: SessionConfig,
        output: OutputStream,
    ) {
        output.write(
            Json.encodeToString(SessionConfig.serializer(), t).toByteArray(charset = Charsets.UTF_8)
        )
    }
}
