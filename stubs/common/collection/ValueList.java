// Stand-in for the list type of the token library's collection helpers: a raw javolution FastList.
package common.collection;

import javolution.util.FastList;

public class ValueList extends FastList {
}
