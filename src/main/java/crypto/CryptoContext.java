/*
 * Holds a mutable SecurityProvider reference, null until assigned.
 */
package crypto;

import security.SecurityProvider;

public class CryptoContext {
    public SecurityProvider provider;
}
