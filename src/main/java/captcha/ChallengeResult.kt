/*
 * Stores a challenge's error, null when there is none, and passes this result to every registered
 * listener in registration order.
 */
package captcha

import com.stripe.hcaptcha.HCaptchaException

class ChallengeResult {
    var error: HCaptchaException? = null
    val listeners = ArrayList<(ChallengeResult) -> Unit>()

    fun notifyListeners() = listeners.forEach { it(this) }
}
