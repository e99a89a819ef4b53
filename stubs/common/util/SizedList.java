// Stand-in for the token library's list with a start capacity: a javolution FastList.
package common.util;

import javolution.util.FastList;

public class SizedList<E> extends FastList<E> {

    public SizedList(int capacity) {
        super(capacity);
    }
}
