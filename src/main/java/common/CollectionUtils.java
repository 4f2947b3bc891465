/*
 * A null-tolerant emptiness test, so callers need no separate null check before isEmpty.
 */
package common;

import java.util.Collection;

public final class CollectionUtils {

    /**
     * Null and an empty collection count as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
