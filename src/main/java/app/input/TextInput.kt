// TextInputService is a stand-in for the platform text input service (not rebuilt here): it
// records the commands it is sent.
package app.input

data class TextFieldValue(val text: String)

enum class TextInputCommand { ShowKeyboard }

/**
 * Keeps every command in send order, repeats included.
 */
class TextInputService {
    val sent = mutableListOf<TextInputCommand>()

    fun send(command: TextInputCommand) {
        sent.add(command)
    }
}

class TextInputSession(val service: TextInputService, var open: Boolean = true) {
    fun isOpen(): Boolean = open
}
