/*
 * Holds a mutable set of critical parameter names, which starts null.
 */
package tokens;

import java.util.Set;

public class TokenHeader {
    public Set<String> criticalParams;
}
