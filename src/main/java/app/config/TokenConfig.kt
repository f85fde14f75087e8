/*
 * Holds the token timeout as a kotlin.time Duration.
 */
package app.config

import kotlin.time.Duration

data class TokenConfig(val timeout: Duration)
