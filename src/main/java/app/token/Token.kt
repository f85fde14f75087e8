/*
 * A TokenSession holds at most one pending request. send passes its token to onToken and then
 * clears it, so a second send does nothing, while expire reports a TimeoutException through
 * onFailure without clearing the request.
 */
package app.token

import android.os.Handler
import java.util.concurrent.TimeoutException

data class TokenRequest(val handler: Handler, val token: String)

class TokenSession(val handler: Handler, val onToken: (String) -> Any?, val onFailure: (Throwable) -> Any?) {
    var request: TokenRequest? = null

    fun send() {
        val current = request ?: return
        onToken(current.token)
        request = null
    }

    fun expire() {
        if (request != null) onFailure(TimeoutException("token expired"))
    }
}
