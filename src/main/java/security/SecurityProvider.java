/*
 * Security provider using its name as its info string too, with version "1.0".
 */
package security;

import java.security.Provider;

public class SecurityProvider extends Provider {
    public SecurityProvider(String name) {
        super(name, "1.0", name);
    }
}
